/*
 * Dialog for dropping a redaction policy. It shows the policy name and description next to
 * read-only schema and object fields, and it builds its script from the controller's
 * "redaction_code_drop" generator. setArgs stores the argument string that the parent's
 * createControls branches on, and the action is enabled only when the parent finds a policy on the
 * selected object.
 */
package oracle.dbtools.security.redaction.dialogs;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.actions.ActionDialog;
import oracle.dbtools.security.SecurityArb;
import oracle.ide.Context;

public class DropRedactPolicyAction extends CoreRedactPolicyAction {
	

	@Override
	protected List<ActionControl> createControls(Connection dbc) { 
		
		// Parent creates and configures swing components.  Then, sub-class
		// adjust's as necessary.
		super.createControls(dbc);
		System.out.println("DropRedactPolicyAction.createControls.getArgs.=" + getArgs());
		
		// The parent's returned list is discarded; the controls come from the fields that the
		// parent's createControls assigned.
		List<ActionControl> controls = new Vector<ActionControl>();
		
		policyNameCtl.setEditable(true);
		// Schema and object come from the selected object and are fixed here, while the policy
		// name stays editable.
		schemaNameCtl.setEditable(false); 
		objectNameCtl.setEditable(false); 
		 
	 	controls.add(policyNameCtl); 
	 	controls.add(policyDescriptionCtl);
	 	
	 	controls.add(schemaNameCtl); 
	 	controls.add(objectNameCtl); 
	 	
		
		return controls; 
		
	} 
	
	
	/**
	 ***************************************************************************
	 * Generate the code for DROP redaction policy.
	 * <br>
	 * @param values	The user choices.
	 * @return 			The code.
	 ***************************************************************************
	 */
	protected String getScript(ActionDialog.Values values) {
		
		// Prints the model state before code is generated from it through the controller.
		redactModel.printModel();
		return redactController.genCode("redaction_code_drop");
	}

	
	protected String getTitle() {
		return SecurityArb.getString("SECURITY_REDACTION_DROP_DIALOG_TITLE");
	}
	
	
	@Override
	public void setArgs(String args) {
		super.setArgs(args);
		System.out.println("Drop.setArgs().this.classArgs = " + args);
		// classArgs must be set before createControls runs, because getArgs returns it and the
		// parent branches on it.
		this.classArgs = args;
	}


	@Override
	public String getArgs(){
		return classArgs;
	}
	
	
	@Override
	public String getOperationalContext() {
		return "OPERATIONAL_CONTEXT_DROP";	
	}
	
	@Override
	public boolean isEnabled(Context context) {
		
		boolean doesPolicyExist = super.isEnabled(context);
		
		System.out.println("AddRedactionPolicyAction.isEnabled >>>>>>> enter ...");
		
		System.out.println("AddRedactPolicyAction.doesPolicyExist=" + doesPolicyExist);
		
		boolean needsPolicyOperation = false;
		// The result is exactly whether a policy exists, so dropping is offered only for objects
		// that have one.
		if(doesPolicyExist) {
			needsPolicyOperation = true;
		} else {
			needsPolicyOperation = false;
		}
		
		
		System.out.println("AddRedactionPolicyAction.isEnabled >>>>>>> (exit) needsPolicyOperation=" + needsPolicyOperation);
		return needsPolicyOperation;
	}

}
