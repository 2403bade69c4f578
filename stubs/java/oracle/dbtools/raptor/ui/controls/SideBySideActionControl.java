// Stand-in for the IDE's side-by-side layout control: its children are the two controls it shows.
package oracle.dbtools.raptor.ui.controls;

import java.util.Arrays;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class SideBySideActionControl extends ActionControl {

    public SideBySideActionControl(String name, String label, ActionControl left, ActionControl right, int gap) {
        super(name, label, null, true);
        addChildren(Arrays.asList(left, right));
    }
}
