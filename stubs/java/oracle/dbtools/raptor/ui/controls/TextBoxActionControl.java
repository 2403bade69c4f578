// Stand-in for the IDE's text box control; its value is a String.
package oracle.dbtools.raptor.ui.controls;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class TextBoxActionControl extends ActionControl {

    public TextBoxActionControl(String name, String label, String value, String toolTip, boolean enabled) {
        super(name, label, value, enabled);
    }

    public void set(String value) {
        setValue(value);
    }
}
