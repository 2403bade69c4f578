// Stand-in for the IDE itself: it loads the add-in, plays the navigator's context menu on one object and runs the chosen dialog.
package host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.h2.tools.RunScript;

import oracle.dbtools.raptor.dialogs.actions.XMLBasedObjectAction;
import oracle.dbtools.raptor.ui.actions.ActionDialog;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.ide.Addin;
import oracle.ide.Context;

/**
 * Arguments: SETUP.sql TYPE SCHEMA OBJECT [COLUMN], TYPE one of TABLE, VIEW, MATERIALIZED_VIEW,
 * COLUMN (a column's OBJECT is its table). Standard input: the args of the menu item to run, then
 * the dialog's lines (see ActionDialog).
 */
public class HostMain {

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("usage: SETUP.sql TYPE SCHEMA OBJECT [COLUMN]");
            System.exit(2);
        }
        run(args, new BufferedReader(new InputStreamReader(System.in)));
    }

    public static void run(String[] args, BufferedReader in) throws Exception {
        // The IDE reads the add-in's manifest, creates the add-in and lets it register its menus.
        try (InputStream manifest = HostMain.class.getResourceAsStream("/META-INF/extension.xml")) {
            String addinClass = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(manifest)
                    .getElementsByTagName("addin").item(0).getTextContent().trim();
            ((Addin) Class.forName(addinClass).getDeclaredConstructor().newInstance()).initialize();
        }

        Connection conn = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle");
        try (InputStream dictionary = HostMain.class.getResourceAsStream("/dictionary.sql")) {
            RunScript.execute(conn, new InputStreamReader(dictionary, StandardCharsets.UTF_8));
        }
        try (FileReader setup = new FileReader(args[0], StandardCharsets.UTF_8)) {
            RunScript.execute(conn, setup);
        }

        String type = args[1];
        Context context = new Context(new DBObject(conn, args[2], args[3], args.length > 4 ? args[4] : null));
        System.out.println("== menu for " + type + " " + String.join(".", Arrays.copyOfRange(args, 2, args.length)));
        // An item maps to its dialog while enabled, to null while disabled.
        Map<String, ActionDialog> items = new LinkedHashMap<String, ActionDialog>();
        for (XMLBasedObjectAction action : XMLBasedObjectAction.getActions(type)) {
            ActionDialog dialog = (ActionDialog) Class.forName(action.getClassName()).getDeclaredConstructor().newInstance();
            dialog.setArgs(action.getArgs());
            boolean enabled = dialog.isEnabled(context);
            System.out.println("item " + action.getArgs() + " \"" + action.getTitle() + "\" " + (enabled ? "enabled" : "disabled"));
            items.put(action.getArgs(), enabled ? dialog : null);
        }

        ActionDialog.setInput(in);
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            if (!items.containsKey(line)) {
                System.out.println("refused: no item " + line);
            } else if (items.get(line) == null) {
                System.out.println("refused: item " + line + " is not enabled");
            } else {
                items.get(line).launch();
                break;
            }
        }
        conn.close();
    }
}
