// Stand-in for the IDE's card layout control: its value is the name of the card shown, its children the cards.
package oracle.dbtools.raptor.ui.controls;

import java.util.ArrayList;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.panels.CardLayoutPanel;
import oracle.javatools.util.ArrayMap;

public class CardLayoutActionControl extends ActionControl {
    private final ArrayMap<String, ActionControl> cards;

    public CardLayoutActionControl(String name, String label, CardLayoutPanel.Type type, String title,
                                   ArrayMap<String, ActionControl> cards, boolean enabled) {
        super(name, label == null ? title : label, null, enabled);
        this.cards = cards;
        addChildren(new ArrayList<ActionControl>(cards.values()));
    }

    public void setSelected(String cardName) {
        setValue(cardName);
    }

    @Override
    protected String accept(String text) {
        if (!cards.containsKey(text)) {
            return text + " is not one of " + cards.keySet();
        }
        setSelected(text);
        return null;
    }
}
