// Stand-in for the IDE's panel control: it groups child controls and has no value.
package oracle.dbtools.raptor.ui.controls;

import java.util.List;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class PropertyPanelActionControl extends ActionControl {

    public PropertyPanelActionControl(String name, String label) {
        super(name, label, null, true);
    }

    public void addChildControls(List<ActionControl> controls) {
        addChildren(controls);
    }
}
