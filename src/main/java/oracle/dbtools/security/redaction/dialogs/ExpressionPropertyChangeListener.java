package oracle.dbtools.security.redaction.dialogs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.security.redaction.controller.RedactController;
import oracle.dbtools.security.redaction.model.RedactModel;

/**
 * Keeps the expression builder and the model in step. Switching the card locks or unlocks the
 * advanced controls; a change of session kind, of is / is not or of the other user rebuilds the
 * condition; the edit check box unlocks the advanced editor, and what is typed there becomes the
 * advanced expression.
 */
public class ExpressionPropertyChangeListener implements PropertyChangeListener {

	private ExpressionActionDialog expressionDialog = null;
	private RedactController redactController = null;

	/**
	 * The model is not kept: every change reaches it through the controller, which holds the same
	 * model.
	 */
	public ExpressionPropertyChangeListener(ExpressionActionDialog dialog, RedactModel model, RedactController controller) {
		expressionDialog = dialog;
		redactController = controller;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String pname = evt.getPropertyName();
		ActionControl.Value v = (ActionControl.Value) evt.getNewValue();

		if (pname == null || v == null || !(v.get() instanceof String)) {
			return;
		}
		String newValue = (String) v.get();

		if (pname.equals("EXPRESSION_BUILDER_TYPE_CARD_PANEL")) {
			redactController.setExpressionType(newValue);
			if (newValue.equals(RedactConstants.REDACTION_EXPRESSION_BUILDER_DEFAULT_PANEL_TYPE)) {
				expressionDialog.setDefaultExpression();
			} else {
				// the advanced card brings back the expression it held before
				redactController.setPreviousAdvancedExpression();
				expressionDialog.unsetDefaultExpression();
			}
		}

		if (pname.equals("EXPRESSION_BUILDER_SESSION")) {
			redactController.setUserEnv(newValue);
			expressionDialog.createUserPolicyExpression();
		}

		if (pname.equals("EXPRESSION_BUILDER_SESSION_CHOICE")) {
			redactController.setConditionChoice(newValue);
			expressionDialog.createUserPolicyExpression();
		}

		if (pname.equals("EXPRESSION_BUILDER_OTHER_SCHEMA_NAME")) {
			redactController.setOtherUser(newValue);
			expressionDialog.createUserPolicyExpression();
		}

		if (pname.equals("EXPRESSION_BUILDER_EDITOR_ENABLE_CHECKBOX")) {
			if (Boolean.parseBoolean(newValue)) {
				expressionDialog.enableAdvancedEditor();
			} else {
				expressionDialog.disableAdvancedEditor();
			}
		}

		if (pname.equals("EXPRESSION_BUILDER_ADVANCED_EDITOR")) {
			redactController.setAdvancedExpression(newValue);
		}
	}
}
