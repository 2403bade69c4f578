// Stand-in for the IDE's XML-declared context-menu actions: it reads a menu file's items and named queries.
package oracle.dbtools.raptor.dialogs.actions;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * A menu file holds item elements (attributes type, class, args and title) and query elements
 * (attribute name, the SQL as text).
 */
public class XMLBasedObjectAction {
    /** Keyed by type and args, so a menu file read again replaces its items. */
    private static final Map<String, XMLBasedObjectAction> ACTIONS = new LinkedHashMap<String, XMLBasedObjectAction>();
    private static final Map<String, String> QUERIES = new HashMap<String, String>();

    private final String type;
    private final String className;
    private final String args;
    private final String title;

    private XMLBasedObjectAction(Element item) {
        type = item.getAttribute("type");
        className = item.getAttribute("class");
        args = item.getAttribute("args");
        title = item.getAttribute("title");
    }

    public static void registerContextMenus(URL menuFile) {
        if (menuFile == null) {
            throw new IllegalArgumentException("menu file not found");
        }
        try (InputStream in = menuFile.openStream()) {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            NodeList items = root.getElementsByTagName("item");
            for (int i = 0; i < items.getLength(); i++) {
                XMLBasedObjectAction action = new XMLBasedObjectAction((Element) items.item(i));
                ACTIONS.put(action.type + " " + action.args, action);
            }
            NodeList queries = root.getElementsByTagName("query");
            for (int i = 0; i < queries.getLength(); i++) {
                Element query = (Element) queries.item(i);
                QUERIES.put(query.getAttribute("name"), query.getTextContent().trim());
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read menu file " + menuFile, e);
        }
    }

    /** The items registered for one object type (TABLE, VIEW, MATERIALIZED_VIEW, COLUMN), in order. */
    public static List<XMLBasedObjectAction> getActions(String type) {
        List<XMLBasedObjectAction> found = new ArrayList<XMLBasedObjectAction>();
        for (XMLBasedObjectAction action : ACTIONS.values()) {
            if (action.type.equals(type)) {
                found.add(action);
            }
        }
        return found;
    }

    public static String getQuery(String name) {
        return QUERIES.get(name);
    }

    public String getClassName() {
        return className;
    }

    public String getArgs() {
        return args;
    }

    public String getTitle() {
        return title;
    }
}
