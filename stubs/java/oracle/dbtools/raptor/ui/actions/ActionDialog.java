// Stand-in for the IDE's action dialog: a modal dialog driven a line at a time from the host's input.
package oracle.dbtools.raptor.ui.actions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.util.List;

import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Context;

/**
 * Each input line is "name=value" (set a control as the user would), "name" (press a button),
 * "ok" (apply) or "cancel"; the end of input also cancels. The controls are listed when the dialog
 * opens and after each line.
 */
public abstract class ActionDialog {

    /** The user's choices; the dialogs read them from their own model instead. */
    public static class Values {
    }

    private static BufferedReader input;

    private String args;
    private Context context;

    /** The host hands in the input that drives every dialog. */
    public static void setInput(BufferedReader in) {
        input = in;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getArgs() {
        return args;
    }

    /** Keeps the context, so getDBObject() reads the selected object. */
    public boolean isEnabled(Context context) {
        this.context = context;
        return true;
    }

    public DBObject getDBObject() {
        return context == null ? null : context.getDBObject();
    }

    /** The SQL registered under this name by the menu files. */
    protected String getQuery(Connection connection, String name) {
        return XMLBasedObjectAction.getQuery(name);
    }

    protected abstract List<ActionControl> createControls(Connection connection);

    protected abstract String getScript(Values values);

    protected abstract String getTitle();

    public void launch() {
        open(getDBObject());
    }

    /** ok on an action dialog shows its script; no database here runs it. */
    protected void apply() {
        String script = getScript(new Values());
        System.out.println("-- script (shown, not run):");
        System.out.println(script);
    }

    protected void open(DBObject dbo) {
        List<ActionControl> controls = createControls(dbo.getConnection());
        System.out.println("== " + getTitle());
        list(controls, "");
        try {
            if (input == null) {
                input = new BufferedReader(new InputStreamReader(System.in));
            }
            for (String line = input.readLine(); line != null; line = input.readLine()) {
                line = line.trim();
                if (line.equals("ok")) {
                    apply();
                    return;
                }
                if (line.equals("cancel")) {
                    break;
                }
                int eq = line.indexOf('=');
                String name = eq < 0 ? line : line.substring(0, eq);
                ActionControl control = find(controls, name);
                String refusal = control == null ? "no control " + name
                        : eq < 0 ? control.press() : control.enter(line.substring(eq + 1));
                if (refusal != null) {
                    System.out.println("refused: " + refusal);
                }
                list(controls, "");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("== closed: " + getTitle());
    }

    /** The deepest control of that name, so a wrapper gives way to the control it wraps. */
    private static ActionControl find(List<ActionControl> controls, String name) {
        for (ActionControl control : controls) {
            ActionControl inner = find(control.getChildControls(), name);
            if (inner != null) {
                return inner;
            }
            if (name.equals(control.getName())) {
                return control;
            }
        }
        return null;
    }

    private static void list(List<ActionControl> controls, String indent) {
        for (ActionControl c : controls) {
            System.out.println(indent + c.getName() + (c.getLabel() == null ? "" : " [" + c.getLabel() + "]")
                    + (c.getValue() == null ? "" : " = " + c.getValue()) + (c.isEnabledUI() ? "" : " (disabled)")
                    + (c.isEditable() ? "" : " (read-only)"));
            list(c.getChildControls(), indent + "    ");
        }
    }
}
