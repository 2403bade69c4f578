/*
 * Turns named UI property changes into RedactModel setter calls and builds redaction scripts
 * through a RedactCodeGeneratorController created over the same model. propertyChange prints the
 * event's source, property name and value class names to standard output, unwraps the
 * ActionControl.Value and hands it to updateModel. updateModel dispatches on the property name:
 * String values go to the text setters, and Integer values become strings for the regexp position
 * and occurrence. genCode maps an operation key to the create, alter, drop or enable/disable
 * script. The other setters pass straight through to the model, and updateExpressionOnDialog
 * copies the model's expression into the dialog's locked expression editor.
 */
package oracle.dbtools.security.redaction.controller;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.actions.ActionDialog;
import oracle.dbtools.raptor.ui.controls.EditorActionControl;
import oracle.dbtools.security.redaction.dialogs.BaseRedactPolicyAction;
import oracle.dbtools.security.redaction.dialogs.ExpressionActionDialog;
import oracle.dbtools.security.redaction.dialogs.RedactConstants;
import oracle.dbtools.security.redaction.generator.RedactCodeGeneratorController;
import oracle.dbtools.security.redaction.model.RedactModel;

public class RedactController implements PropertyChangeListener {

	/**
	 * The model is shared with the code generator created in each constructor, so every setter
	 * call made here is seen by the next genCode call.
	 */
	RedactModel redactModel = null;
	RedactCodeGeneratorController codeController = null;

	/**
	 * Stays null when the one-argument constructor is used; only updateExpressionOnDialog reads
	 * it.
	 */
	ActionDialog actionDialog = null;

	public RedactController(RedactModel model) {
		this.redactModel = model;
		codeController = new RedactCodeGeneratorController(model);
	}

	public RedactController(RedactModel model, ActionDialog actionDialog) {
		this.redactModel = model;
		this.actionDialog = actionDialog;
		codeController = new RedactCodeGeneratorController(model);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Object nobj = evt.getNewValue();
		Object oobj = evt.getOldValue();
		String pname = evt.getPropertyName();
		String classname = evt.getSource().getClass().getName();

		// Returns before the debug text is built and before the value cast, so an unnamed event
		// leaves the model unchanged.
		if (pname == null) {
			System.out.println("propertyName = null.");
			return;
		}

		StringBuilder sb = new StringBuilder(5);
		sb.append("\nDebug:  Source = ").append(classname).append("\n");
		sb.append("        propertyName =").append(pname).append("\n");
		if (oobj != null) {
			sb.append("        ").append(", oldValue =")
					.append(oobj.getClass().getName());
		} else {
			sb.append("        ").append(", oldValue=");
		}
		sb.append("\n");
		if (nobj != null) {
			sb.append("        ").append(", newValue =")
					.append(nobj.getClass().getName());
		} else {
			sb.append("        ").append(", newValue=");
		}

		System.out.println(sb.toString());

		// The event's new value must be an ActionControl.Value; get() yields the raw String or
		// Integer that updateModel then routes by type.
		ActionControl.Value v = (ActionControl.Value) evt.getNewValue();

		updateModel(pname, v.get());
	}

	public String genCode(String op) {
		String script = null;

		// Each key is tested on its own, so an unknown key leaves script null and null is
		// returned; op must be non-null because equals is called on it.
		if (op.equals("redaction_code_create")) {
			script = codeController.getCreateRedactScript();
		}

		if (op.equals("redaction_code_alter")) {
			script = codeController.getAlterRedactScript();
		}

		if (op.equals("redaction_code_drop")) {
			script = codeController.getDropRedactScript();
		}
		
		if (op.equals("redaction_code_enable_disable")) {
			script = codeController.getEnableDisableRedactScript();
		}

		return script;
	}

	public void updateModel(String pname, Object pnewValue) {
		if (pname == null) {
			System.out.println("propertyName = null.");
			return;
		}

		// Values that are neither String nor Integer fail both type checks and leave the model
		// untouched.
		if (pnewValue instanceof String) {
			String newPropertyValue = (String) pnewValue;
			System.out.println("propertyName =" + pname + ", newPropertyValue="
					+ newPropertyValue);

			// An empty string becomes null before any setter runs, so clearing the policy name
			// field calls setPolicyName(null) rather than storing "".
			if (newPropertyValue != null && newPropertyValue.length() == 0) {
				newPropertyValue = null;
			}
			
			if (pname.equals("redaction_policy_name")) {
				redactModel.setPolicyName(newPropertyValue);
			}
			
			if (pname.equals("redaction_policy_description")) {
				redactModel.setPolicyDescription(newPropertyValue);
			}

			if (pname.equals("redaction_schema_name")) {
				redactModel.setSchemaName(newPropertyValue);
			}

			if (pname.equals("redaction_object_name")) {
				redactModel.setObjectName(newPropertyValue);
			}

			if (pname.equals("redaction_column_name")) {
				redactModel.setColumnName(newPropertyValue);
			}
			
			if (pname.equals("redaction_column_description")) {
				redactModel.setColumnDescription(newPropertyValue);
			}

			if (pname.equals("redaction_policy_enabled")) {
				redactModel.setEnabled(newPropertyValue);
			}

			if (pname.equals("redaction_expression")) {
				redactModel.setExpression(newPropertyValue);
			}

			if (pname
					.equals("redaction_function_type_card_panel")) {
				// Only the REGEXP function type switches the regexp flag on. Every other function
				// type sets it to "false", and the flag is updated before the function type itself.
				if (newPropertyValue
						.equals(RedactConstants.REDACTION_FUNCTION_TYPE_REGEXP))
					redactModel.setIsRegexp("true");
				else
					redactModel.setIsRegexp("false");

				redactModel.setFunctionType(newPropertyValue);
			}
			
			if (pname
					.equals("redaction_alter_action")) {
				redactModel.setActionType(newPropertyValue);
			}
			
			if (pname
					.equals("redaction_function_parameters_none")) {
				redactModel.setFunctionParameterNone(newPropertyValue);
			}
			
			if (pname
					.equals("redaction_function_parameters_full")) {
				redactModel.setFunctionParameterFull(newPropertyValue);
			}
			
			
			if (pname
					.equals("redaction_function_parameters_partial")) {
				redactModel.setFunctionParameterPartial(newPropertyValue);
			}
			
			if (pname
					.equals("redaction_function_parameters_random")) {
				redactModel.setFunctionParameterRandom(newPropertyValue);
			}

			if (pname.equals("redaction_regexp_pattern")) {
				redactModel.setRegexpPattern(newPropertyValue);
			}

			if (pname
					.equals("redaction_regexp_replace_string")) {
				redactModel.setRegexpReplaceString(newPropertyValue);
			}

			if (pname
					.equals("redaction_regexp_match_parameter")) {
				redactModel.setRegexpMatchParameter(newPropertyValue);
			}

			// This property carries no model data; it opens the expression dialog and passes it
			// the shared model and this controller.
			if (pname.equals("redaction_expression_icon")) {
				System.out.println("before invoke Dialog.");
				ExpressionActionDialog dialog = new ExpressionActionDialog();
				dialog.invoke(redactModel, this);
				System.out.println("after invoke Dialog.");
			}
		}
		
		// Only the regexp position and occurrence take numeric values, and they are stored as
		// text: a spinner value of 3 reaches the model as "3".
		if (pnewValue instanceof Integer) {
			
			String newPropertyValue = ((Integer)pnewValue).toString();
			
			if (pname
			.equals("redaction_regexp_position")) {
				redactModel.setRegexpPosition(newPropertyValue);
			}
			
			if (pname
			.equals("redaction_regexp_occurrence")) {
				redactModel.setRegexpOccurrence(newPropertyValue);
			}
			
		}

	}
	
	public void setActionType(String newValue) {
		redactModel.setActionType(newValue);
	}
	
	public void setExpression(String newValue) {
		redactModel.setExpression(newValue);
	}

	public void setDefaultExpression() {
		redactModel.setDefaultExpression();
	}

	public void setAdvancedExpression(String newValue) {
		redactModel.setAdvancedExpression(newValue);
	}
	
	public void setPreviousAdvancedExpression() {
		redactModel.setAdvancedExpression(redactModel.getAdvancedExpression());
	}

	public void setExpressionType(String newValue) {
		redactModel.setExpressionType(newValue);
	}

	public void setOtherUser(String newValue) {
		redactModel.setOtherUser(newValue);
	}

	public void setUserEnv(String newValue) {
		redactModel.setUserEnv(newValue);
	}

	public void setConditionChoice(String newValue) {
		redactModel.setConditionChoice(newValue);
	}

	/**
	 * The editor is unlocked only around the set call and then locked again, so it shows the
	 * model's expression but cannot be typed into. actionDialog must be a BaseRedactPolicyAction,
	 * so the controller has to be built with the two-argument constructor.
	 */
	public void updateExpressionOnDialog() {
		
		EditorActionControl ctl = ((BaseRedactPolicyAction) actionDialog).getExpressionEditorCtl();
		
		ctl.enableUI(true);
		ctl.setEditable(true);
		
		ctl.set(redactModel.getExpression());
		
		ctl.enableUI(false);
		ctl.setEditable(false);
	}
}
