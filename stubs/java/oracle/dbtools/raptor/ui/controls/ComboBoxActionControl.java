// Stand-in for the IDE's drop-down list control; its value is one of its String items.
package oracle.dbtools.raptor.ui.controls;

import java.util.Arrays;

import oracle.dbtools.raptor.ui.actions.ActionControl;

public class ComboBoxActionControl extends ActionControl {
    private String[] items;

    public ComboBoxActionControl(String name, String label, String[] items, String value, boolean enabled) {
        super(name, label, value, enabled);
        this.items = items == null ? new String[0] : items;
    }

    /** Replaces the items and selects the first, or nothing when there are none. */
    public void reset(String[] items) {
        this.items = items;
        setValue(items.length > 0 ? items[0] : null);
    }

    @Override
    protected String accept(String text) {
        if (!Arrays.asList(items).contains(text)) {
            return text + " is not one of " + Arrays.toString(items);
        }
        setValue(text);
        return null;
    }
}
