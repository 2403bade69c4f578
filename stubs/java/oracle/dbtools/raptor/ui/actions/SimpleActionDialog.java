// Stand-in for the IDE's simple dialog: opened on an object by invoke(); ok hands over to processDialogOnApply.
package oracle.dbtools.raptor.ui.actions;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.utils.DBObject;

public abstract class SimpleActionDialog extends ActionDialog {

    public void invoke(DBObject dbo) {
        open(dbo);
    }

    protected void processDialogOnApply(JEWTDialog dialog) {
    }

    @Override
    protected void apply() {
        processDialogOnApply(null);
        System.out.println("== applied: " + getTitle());
    }
}
