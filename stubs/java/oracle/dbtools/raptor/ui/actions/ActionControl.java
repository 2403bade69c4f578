// Stand-in for the IDE's dialog control: a name, label, value, enabled and editable state, and child controls.
package oracle.dbtools.raptor.ui.actions;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A change of value, by the user or by code, fires a PropertyChangeEvent named after the control
 * whose old and new values are Values, to the listeners in the order they were added.
 */
public abstract class ActionControl {

    /** The wrapper that carries a control's value in its change events. */
    public static class Value {
        private final Object value;

        public Value(Object value) {
            this.value = value;
        }

        public Object get() {
            return value;
        }
    }

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private final String name;
    private final String label;
    private final List<ActionControl> children = new ArrayList<ActionControl>();
    private Object value;
    private boolean enabled;
    private boolean editable = true;

    protected ActionControl(String name, String label, Object value, boolean enabled) {
        this.name = name;
        this.label = label;
        this.value = value;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public Object getValue() {
        return value;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void enableUI(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabledUI() {
        return enabled;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /** Layout hint; nothing is laid out here. */
    public void setSpringVertical(boolean spring) {
    }

    /** Layout hint; nothing is laid out here. */
    public void setFillVertical(boolean fill) {
    }

    public List<ActionControl> getChildControls() {
        return children;
    }

    protected void addChildren(List<? extends ActionControl> controls) {
        children.addAll(controls);
    }

    protected void setValue(Object newValue) {
        Object old = value;
        value = newValue;
        if (!Objects.equals(old, newValue)) {
            fire(old, newValue);
        }
    }

    protected void fire(Object oldValue, Object newValue) {
        support.firePropertyChange(name, new Value(oldValue), new Value(newValue));
    }

    /**
     * Sets the value as the user would type or pick it. Returns why it was refused, or null.
     */
    public String enter(String text) {
        if (!enabled) {
            return name + " is disabled";
        }
        if (!editable) {
            return name + " is read-only";
        }
        return accept(text);
    }

    protected String accept(String text) {
        setValue(text);
        return null;
    }

    /** Presses the control as the user would. Returns why it was refused, or null. */
    public String press() {
        return name + " is not a button";
    }
}
