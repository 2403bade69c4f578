// Stand-in for the IDE's check box control; its value is "true" or "false".
package oracle.dbtools.raptor.ui.controls;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class BooleanCheckBoxActionControl extends ActionControl {

    public BooleanCheckBoxActionControl(String name, String label, boolean value, boolean defaultValue, boolean enabled) {
        super(name, label, String.valueOf(value), enabled);
    }

    public void set(boolean value) {
        setValue(String.valueOf(value));
    }

    @Override
    protected String accept(String text) {
        set(Boolean.parseBoolean(text));
        return null;
    }
}
