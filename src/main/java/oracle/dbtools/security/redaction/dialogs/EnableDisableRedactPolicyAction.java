/*
 * Dialog for enabling or disabling an existing redaction policy. It shows the policy name and
 * description, the enabled checkbox, and the schema and object fields, and it builds its script
 * from the controller's "redaction_code_enable_disable" generator. setArgs stores the argument
 * string that the parent's createControls branches on, and the action is enabled only when the
 * parent finds a policy.
 */
package oracle.dbtools.security.redaction.dialogs;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.actions.ActionDialog;
import oracle.dbtools.security.SecurityArb;
import oracle.ide.Context;

public class EnableDisableRedactPolicyAction extends CoreRedactPolicyAction {
	

	@Override
	protected List<ActionControl> createControls(Connection dbc) { 
		
		// Parent creates and configures swing components.  Then, sub-class
		// adjust's as necessary.
		super.createControls(dbc);
		System.out.println("EnableDisableRedactPolicyAction.createControls.getArgs.=" + getArgs());
		
		// The parent's list is discarded; the parent's ENABLE_DISABLE branch has already seeded
		// the checkbox from the model's enabled flag.
		List<ActionControl> controls = new Vector<ActionControl>();
		 
	 	controls.add(policyNameCtl); 
	 	controls.add(policyDescriptionCtl);
	 	
	 	// The checkbox is the one control that Drop does not show; it is listed between the policy
	 	// fields and the object fields.
	 	controls.add(enabledCtl); 
	 	
	 	controls.add(schemaNameCtl); 
	 	controls.add(objectNameCtl); 
	 	
		
		return controls; 
		
	} 

	
	/**
	 ***************************************************************************
	 * Generate the code for ENABLE / DISABLE redaction policy.
	 * <br>
	 * @param values	The user choices.
	 * @return 			The code.
	 ***************************************************************************
	 */
	protected String getScript(ActionDialog.Values values) {
		
		redactModel.printModel();
		// Code is generated from the model, whose state the controller receives from the listening
		// controls.
		return redactController.genCode("redaction_code_enable_disable");
	}

	
	protected String getTitle() {
		return SecurityArb.getString("SECURITY_REDACTION_ENABLE_DISABLE_DIALOG_TITLE");
	}
	
	
	@Override
	public void setArgs(String args) {
		super.setArgs(args);
		System.out.println("EnableDisable.setArgs().this.classArgs = " + args);
		// Kept in classArgs because the parent's createControls reads the string back through
		// getArgs.
		this.classArgs = args;
	}


	@Override
	public String getArgs(){
		return classArgs;
	}
	
	
	@Override
	public String getOperationalContext() {
		return "OPERATIONAL_CONTEXT_ENABLE_DISABLE";	
	}
	
	
	@Override
	public boolean isEnabled(Context context) {
		
		boolean doesPolicyExist = super.isEnabled(context);
		
		System.out.println("AddRedactionPolicyAction.isEnabled >>>>>>> enter ...");
		
		System.out.println("AddRedactPolicyAction.doesPolicyExist=" + doesPolicyExist);
		
		boolean needsMorePolicy = false;
		// The result equals whether a policy exists, since only an existing policy can be enabled
		// or disabled.
		if(doesPolicyExist) {
			needsMorePolicy = true;
		} else {
			needsMorePolicy = false;
		}
		
		System.out.println("AddRedactionPolicyAction.isEnabled >>>>>>> (exit) needsMorePolicy=" + needsMorePolicy);
		return needsMorePolicy;
	}

}
