// Stand-in for the IDE's card panel: only its border types are used.
package oracle.dbtools.raptor.ui.panels;

public class CardLayoutPanel {
    public enum Type {
        TITLE_BORDER
    }
}
