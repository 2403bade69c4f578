// Stand-in for the IDE's number spinner control; its value is an Integer.
package oracle.dbtools.raptor.ui.controls;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class SpinnerActionControl extends ActionControl {

    public SpinnerActionControl(String name, String label, Integer value, int minimum, int maximum, int step, boolean enabled) {
        super(name, label, value, enabled);
    }

    public void set(int value) {
        setValue(Integer.valueOf(value));
    }

    @Override
    protected String accept(String text) {
        try {
            set(Integer.parseInt(text));
            return null;
        } catch (NumberFormatException e) {
            return text + " is not a number";
        }
    }
}
