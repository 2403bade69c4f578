// Stand-in for the IDE's dialog window; no window is drawn here, so the add-in only receives it.
package oracle.bali.ewt.dialog;

public class JEWTDialog {
}
