// Stand-in for the IDE's optional control: a control with a check box; it takes the wrapped control's name.
package oracle.dbtools.raptor.ui.controls;

import java.util.Arrays;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class OptionalActionControl extends ActionControl {
    private final BooleanCheckBoxActionControl checkBox;

    public OptionalActionControl(boolean checked, ActionControl control) {
        super(control.getName(), control.getLabel(), null, true);
        checkBox = new BooleanCheckBoxActionControl(control.getName() + "_check", control.getLabel(), checked, false, true);
        addChildren(Arrays.asList(control, checkBox));
    }

    public void set(boolean checked) {
        checkBox.set(checked);
    }
}
