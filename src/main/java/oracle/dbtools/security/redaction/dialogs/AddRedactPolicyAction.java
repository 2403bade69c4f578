/*
 * Defines the create-policy dialog on top of the shared redaction dialog base. createControls lets
 * the base build every control, then sets which controls are editable and returns them in a fixed
 * order. getScript prints the model and asks the controller for the create script. isEnabled
 * inverts the base check, so the action is offered only when, by its own debug output, no policy
 * exists yet. The args string given to setArgs is kept in classArgs and decides whether the column
 * name can be edited.
 */
package oracle.dbtools.security.redaction.dialogs;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.actions.ActionDialog;
import oracle.dbtools.security.SecurityArb;
import oracle.ide.Context;

public class AddRedactPolicyAction extends BaseRedactPolicyAction {
	
	@Override
	public void setArgs(String args) {
		
		super.setArgs(args);
		
		// Keeps the args so that getArgs, which is overridden below, returns them to
		// createControls.
		classArgs = args;
	}
	
	@Override
	protected List<ActionControl> createControls(Connection conn) {		
		
		super.createControls(conn);
		
		System.out.println("AddRedactPolicyAction.createControls.getArgs.="+getArgs());

		List<ActionControl> items = new Vector<ActionControl>();

		policyNameCtl.setEditable(true);
		schemaNameCtl.setEditable(false);
		objectNameCtl.setEditable(false);
		// The exact args "ADD,COLUMN" lock the column name, and any other args leave it editable;
		// schema and object names are read-only in both cases.
		if (getArgs().equals("ADD,COLUMN")) {
			columnNameCtl.setEditable(false);
		}
		else {
			columnNameCtl.setEditable(true);
		}

		items.add(policyNameCtl);

		items.add(policyDescriptionCtl);

		items.add(enabledCtl);

		items.add(schemaNameCtl);

		items.add(objectNameCtl);

		items.add(columnNameCtl);

		items.add(columnDescriptionCtl);

		items.add(expressionEditorIconCtl);

		items.add(whatFunctionTypeCtl);

		return items;
	}

	/**
	 * Prints the model's fields before asking for the script; the result comes from the
	 * controller's create key.
	 */
	protected String getScript(ActionDialog.Values val) {
		
		// display variables in debugging console window
		redactModel.printModel();
		
		return redactController.genCode("redaction_code_create");
	}
	
	protected String getTitle() {
		return SecurityArb.getString("SECURITY_REDACTION_CREATE_DIALOG_TITLE");
	}

	@Override
	public String getArgs() {
		return classArgs;
	}
	
	@Override
	public String getOperationalContext() {
		return "OPERATIONAL_CONTEXT_ADD";
	}
	
    @Override
    public boolean isEnabled(Context context) {
    	
        // The base result is treated as "a policy already exists", so true from it disables create
        // and false enables it.
        boolean val = super.isEnabled(context);
        
        System.out.println("AddRedactionPolicyAction.isEnabled >>>>>>> enter ...");
        
        boolean result = true;

        System.out.println("AddRedactPolicyAction.doesPolicyExist="+val);
        if ( val ) {
            /**
             * val       = policy exists
             * result    = false
             */
        	result = false;
        }
        else {
        	/**
             * val       = policy does not exist 
             * result    = true
             */
        	result = true;
        }
        
        System.out.println("AddRedactionPolicyAction.isEnabled >>>>>>> (exit) needsPolicyOperation="+result);
        
        return result;
    }
}
