// Stand-in for the IDE's button control: each press fires its String value (the label) to the listeners.
package oracle.dbtools.raptor.ui.controls;

import javax.swing.Icon;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class ButtonActionControl extends ActionControl {

    public ButtonActionControl(String name, String label, String toolTip, Icon icon, boolean enabled) {
        super(name, label, label, enabled);
    }

    @Override
    public String press() {
        if (!isEnabledUI()) {
            return getName() + " is disabled";
        }
        fire(getValue(), getValue());
        return null;
    }
}
