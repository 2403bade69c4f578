// Stand-in for the IDE's code editor control; its value is a String.
package oracle.dbtools.raptor.ui.controls;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class EditorActionControl extends ActionControl {

    public EditorActionControl(String name, String label, String value, String fileName) {
        super(name, label, value, true);
    }

    public void set(String value) {
        setValue(value);
    }
}
