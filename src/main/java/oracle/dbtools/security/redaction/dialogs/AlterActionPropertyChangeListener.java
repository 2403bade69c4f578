/*
 * Keeps the alter-policy dialog in step with the model as the user changes the alter action or
 * picks a column. propertyChange unwraps each ActionControl.Value and passes it to
 * updateColumnControl. For a column choice, updateColumnControl loads that column's details. For
 * an alter action, it records the matching DBMS_REDACT action type in the controller, refills the
 * column list and sets which controls are enabled and editable. updateOldRedactModel copies a
 * column's stored redaction settings into the function controls and the model. The model,
 * controller and controls are shared with the dialog that builds this listener.
 */
package oracle.dbtools.security.redaction.dialogs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.List;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.controls.BooleanCheckBoxActionControl;
import oracle.dbtools.raptor.ui.controls.CardLayoutActionControl;
import oracle.dbtools.raptor.ui.controls.ComboBoxActionControl;
import oracle.dbtools.raptor.ui.controls.EditorActionControl;
import oracle.dbtools.raptor.ui.controls.OptionalActionControl;
import oracle.dbtools.raptor.ui.controls.SideBySideActionControl;
import oracle.dbtools.raptor.ui.controls.SpinnerActionControl;
import oracle.dbtools.raptor.ui.controls.TextBoxActionControl;
import oracle.dbtools.security.redaction.controller.RedactController;
import oracle.dbtools.security.redaction.model.RedactColumn;
import oracle.dbtools.security.redaction.model.RedactModel;

public class AlterActionPropertyChangeListener implements PropertyChangeListener {

	/**
	 * Source of every cached control below; it is read only in the constructor.
	 */
	private AlterRedactPolicyAction alterActionDialog = null;
	
	private RedactController redactController = null;
	private RedactModel redactModel = null;
	
	private ComboBoxActionControl columnNameCtl = null;

	private TextBoxActionControl columnDescriptionCtl = null;
	
	private TextBoxActionControl policyDescriptionCtl = null;
	
	private EditorActionControl expressionEditorCtl = null;
	
	private SideBySideActionControl expressionEditorIconCtl = null;
	
	private CardLayoutActionControl functionCtl = null;
	
	/**
	 * Fetches all controls from the dialog once, so the dialog must have created them before this
	 * listener is built; later events work on these references.
	 */
	public AlterActionPropertyChangeListener(AlterRedactPolicyAction dialog, RedactController controller, RedactModel model) {
		
		alterActionDialog = dialog;
		
		redactController = controller; 
		
		redactModel = model;
		
		columnNameCtl = alterActionDialog.getColumnCtl();
		
		columnDescriptionCtl = alterActionDialog.getColumnDescriptionCtl();
		
		expressionEditorCtl = alterActionDialog.getExpressionEditorCtl();
		
		expressionEditorIconCtl = alterActionDialog.getExpressionEditorIconCtl();

		policyDescriptionCtl = alterActionDialog.getPolicyDescriptionCtl();
		
		functionCtl = alterActionDialog.getFunctionTypeCtl();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		String pname = evt.getPropertyName();

		if (pname == null) {
			return;
		}
		
		// A null value is passed on as null; the alter-action branch then fails its instanceof
		// test, and the column branch stores a null name.
		ActionControl.Value v = (ActionControl.Value) evt.getNewValue();
		
		if (v != null)
			updateColumnControl(pname, v.get());
		else
			updateColumnControl(pname, null);
	}

	public void updateColumnControl(String pname, Object pnewValue) {
		// Used to empty the column list when the model reports no candidate columns.
		String[] noNames = new String[0];
		
		String firstName = null;
		
		if (pname == null) {
			return;
		}

			// Picking a column first takes its description from the model. updateOldRedactModel
			// may then override that description and fill the function controls from the column's
			// stored settings.
			if (pname.equals("redaction_column_name")) {

				String newName = (String)pnewValue;
				redactModel.setColumnName(newName);
				String newDescription = redactModel.getColumnDescriptionForGivenColumn(newName);

				redactModel.setColumnDescription(newDescription);

				columnDescriptionCtl.set(newDescription);

				updateOldRedactModel(redactModel, newName);
			}
			
			if (pname.equals("redaction_alter_action") && 
					 pnewValue instanceof String) {
				
				String action = (String)pnewValue;
				
				// An empty action clears the action type and returns before any control is
				// touched.
				if ( action != null && action.length() == 0) {
					redactController.setActionType(null);
					return;
				}

				// Adding works on columns not yet redacted, so the combo is refilled from
				// getNonRedactedColumnNames. A non-null array is read at index 0, so it must hold
				// at least one name.
				if (action.equals(RedactConstants.REDACTION_ALTER_ACTION_TYPE_ADD_COLUMN)) {
					
					redactController.setActionType("DBMS_REDACT.ADD_COLUMN");
					
					functionCtl.enableUI(true);

					columnNameCtl.enableUI(true);
					
					columnNameCtl.setEditable(true);

					expressionEditorCtl.setEditable(false);

					String[] columnNames = redactModel.getNonRedactedColumnNames();
					
					if (columnNames != null) {
						
						columnNameCtl.reset(columnNames);
						
						redactModel.setOldColumnName(columnNames[0]);
					}
					else {

						columnNameCtl.reset(noNames);
						
						redactModel.setOldColumnName("");
					}
					
					// NOTE the columnNameCtl holds the column of type non-redacted.

					columnDescriptionCtl.setEditable(true);

					policyDescriptionCtl.enableUI(true);
					
					policyDescriptionCtl.setEditable(true);

					// The expression controls are locked at both levels, the icon control and each
					// of its children; only the modify-expression action unlocks them.
					expressionEditorIconCtl.enableUI(false);
					expressionEditorIconCtl.setEditable(false);
					
					for (ActionControl item:expressionEditorIconCtl.getChildControls()) {
						item.enableUI(false);
						item.setEditable(false);
					}
					
					// default radio selection
					
					String newFunctionType = redactModel.convertDatabaseToModelConstant("FULL REDACTION");
					
					// Full redaction is preselected; the database label is converted to the card
					// name that the function panel selects by.
					functionCtl.setSelected(newFunctionType);

				}
				
				// Modify lists the columns that are already redacted and keeps the first one in
				// firstName, which stays null when the list is empty; the stored settings of that
				// column are then loaded.
				if (action.equals(RedactConstants.REDACTION_ALTER_ACTION_TYPE_MODIFY_COLUMN)) {
					
					redactController.setActionType("DBMS_REDACT.MODIFY_COLUMN");

					functionCtl.enableUI(true);

					columnNameCtl.enableUI(true);

					columnNameCtl.setEditable(true);

					String[] columnNames = redactModel.getRedactedColumnNames();

					if (columnNames != null) {
						
						columnNameCtl.reset(columnNames);
						
						firstName = columnNames[0];
						
						redactModel.setOldColumnName(firstName);
					}
					else {

						columnNameCtl.reset(noNames);
						
						redactModel.setOldColumnName("");
					}

					columnDescriptionCtl.setEditable(true);

					// drop column locks the policy description; modify column unlocks it again
					policyDescriptionCtl.setEditable(true);

					expressionEditorCtl.setEditable(false);

					expressionEditorIconCtl.enableUI(false);
					expressionEditorIconCtl.setEditable(false);
					
					for (ActionControl item:expressionEditorIconCtl.getChildControls()) {
						item.enableUI(false);
						item.setEditable(false);
					}
					
					//
					// load the stored redaction settings of the selected column
					//
					updateOldRedactModel(redactModel, firstName);
					
				}
				
				// Drop uses the same redacted-column list as modify but locks both the column and
				// the policy description; the first column's stored settings are still loaded into
				// the controls.
				if (action.equals(RedactConstants.REDACTION_ALTER_ACTION_TYPE_DROP_COLUMN)) {
					
					redactController.setActionType("DBMS_REDACT.DROP_COLUMN");

					functionCtl.enableUI(true);

					columnNameCtl.enableUI(true);

					columnNameCtl.setEditable(true);
					
					expressionEditorIconCtl.enableUI(false);

					String[] columnNames = redactModel.getRedactedColumnNames();

					if (columnNames != null) {
						
						columnNameCtl.reset(columnNames);
						
						firstName = columnNames[0];
						
						redactModel.setOldColumnName(firstName);
					}
					else {

						columnNameCtl.reset(noNames);
						
						redactModel.setOldColumnName("");
					}

					columnDescriptionCtl.setEditable(false);

					policyDescriptionCtl.setEditable(false);

					expressionEditorIconCtl.enableUI(false);
					expressionEditorIconCtl.setEditable(false);
					
					for (ActionControl item:expressionEditorIconCtl.getChildControls()) {
						item.enableUI(false);
						item.setEditable(false);
					}
					
					//
					// load the stored redaction settings of the selected column
					//
					updateOldRedactModel(redactModel, firstName);
				}
				
				// Only this action unlocks the expression area, walking two levels of child
				// controls and skipping null grandchildren; the column list is left as it was.
				if (action.equals(RedactConstants.REDACTION_ALTER_ACTION_TYPE_MODIFY_EXPRESSION)) {
					
					redactController.setActionType("DBMS_REDACT.MODIFY_EXPRESSION");

					for (ActionControl item:expressionEditorIconCtl.getChildControls()) {
						
						item.enableUI(true);
						item.setEditable(true);
						
						List<ActionControl> lstCtl = item.getChildControls();
						
						if (lstCtl != null) {
							for (ActionControl ctlItem:lstCtl) {
								if (ctlItem != null) {
									ctlItem.enableUI(true);
									ctlItem.setEditable(true);
								}
							}
						}
					}

					columnDescriptionCtl.setEditable(false);

					policyDescriptionCtl.setEditable(true);
					
					// The function type is forced to full redaction and its panel is disabled. The
					// old function type is recorded in the DBMS constant form of the same label.
					String newFunctionType = redactModel.convertDatabaseToModelConstant("FULL REDACTION");

					functionCtl.setSelected(newFunctionType);

					functionCtl.enableUI(false);
					
					redactModel.setOldFunctionType(redactModel.convertToDBMS_Constant("FULL REDACTION"));
					
				}
				
			}

	}
	
	/**
	 * Copies one column's stored settings into the controls and the model; when
	 * findOldColumnDetails returns null, nothing is changed.
	 */
	private void updateOldRedactModel(RedactModel model, String columnName) {
		
		RedactColumn rc = model.findOldColumnDetails(columnName);
		
		if (rc != null) {
			
			rc.print();
			
			columnDescriptionCtl.set(rc.getDescription());
			
			// The one stored function type is converted twice: to the card name that selects the
			// panel, and to the DBMS constant kept as the old function type.
			String newFunctionType = model.convertDatabaseToModelConstant(rc.getFunctionType());
			
			functionCtl.setSelected(newFunctionType);
			
			model.setOldFunctionType(model.convertToDBMS_Constant(rc.getFunctionType()));
			
			List<ActionControl> lstCtl = functionCtl.getChildControls();
			
			if (lstCtl != null) {
				
				for (ActionControl ctl:lstCtl) {
					
					if (ctl != null) {

						 // Panels and fields are found by comparing getName() with fixed strings,
						 // so these strings must match the names the controls were created with.
						 if ( ctl.getName().equals( "redaction_function_type_partial_panel" )) {
							 
							 List<ActionControl> lstPartial = ctl.getChildControls();
							 
							 if ( lstPartial != null ) {
								 
								 for (ActionControl partialItem:lstPartial) {
									 
									 if ( partialItem.getName().equals( "redaction_function_parameters_partial" )) {
										 
										 ((TextBoxActionControl)partialItem).set(rc.getFunctionParameters());
										 model.setFunctionParameters(rc.getFunctionParameters());
									 }
								 }
							 } 
						 }
						
						 if (ctl.getName().equals("redaction_function_type_regexp_panel")) {
							 
								 List<ActionControl> lstRegExp = ctl.getChildControls();
								 
								 if ( lstRegExp != null ) {
									 
									 for (ActionControl regExpItem:lstRegExp) {
										 
										 if ( regExpItem.getName().equals( "redaction_regexp_pattern" )) {

											// A stored pattern checks the optional field and fills
											// its first child text box, and the model receives the
											// same value.
											if ( rc.getRegexpPattern() != null) {
												((OptionalActionControl)regExpItem).set(true);
												
												List<ActionControl> children = ((OptionalActionControl)regExpItem).getChildControls();
												 
												if (children != null) {
													
													Iterator itr = children.iterator();
													
													if (itr != null) {
														((TextBoxActionControl)itr.next()).set(rc.getRegexpPattern());
														model.setRegexpPattern(rc.getRegexpPattern());
													}
												}
											}
											else {
												((OptionalActionControl)regExpItem).set(false);
												
												// With no stored pattern, the option is unchecked
												// and the nested text box keeps its current text;
												// two children, a text box and then a check box, are
												// read in that order.
												List<ActionControl> children = ((OptionalActionControl)regExpItem).getChildControls();
												 
												if (children != null) {
													
													Iterator itr = children.iterator();

													if (itr != null) {
														TextBoxActionControl textbox = (TextBoxActionControl)itr.next();
														BooleanCheckBoxActionControl checkbox = (BooleanCheckBoxActionControl)itr.next();
													}
												}
											}
										 }

										// Replace string follows the same steps as the pattern:
										// checked and filled when a value is stored, unchecked
										// otherwise.
										if (regExpItem.getName().equals( "redaction_regexp_replace_string" )) {
											
											if (rc.getRegexpReplaceString() != null) {
												
												((OptionalActionControl)regExpItem).set(true);
												
												List<ActionControl> children = ((OptionalActionControl)regExpItem).getChildControls();
												 
												if (children != null) {
													
													Iterator itr = children.iterator();
													
													if (itr != null) {
														((TextBoxActionControl)itr.next()).set(rc.getRegexpReplaceString());
														model.setRegexpReplaceString(rc.getRegexpReplaceString());
													}
												}
											}
											else {
												((OptionalActionControl)regExpItem).set(false);
												
												List<ActionControl> children = ((OptionalActionControl)regExpItem).getChildControls();
												 
												if (children != null) {
													
													Iterator itr = children.iterator();

													if (itr != null) {
														TextBoxActionControl textbox = (TextBoxActionControl)itr.next();
														BooleanCheckBoxActionControl checkbox = (BooleanCheckBoxActionControl)itr.next();
													}
												}
											}
										 }

										// The stored position is text and is parsed for the
										// spinner, so "1" becomes 1; text that is null or not a
										// number makes Integer.parseInt throw
										// NumberFormatException.
										if (regExpItem.getName().equals( "redaction_regexp_position" )) {
											((SpinnerActionControl)regExpItem).set(Integer.parseInt(rc.getRegexpPosition()));
											model.setRegexpPosition(rc.getRegexpPosition());
										 }
										
										// Occurrence is parsed the same way as position and is
										// stored in the model in its original text form.
										if (regExpItem.getName().equals( "redaction_regexp_occurrence" )) {
											((SpinnerActionControl)regExpItem).set(Integer.parseInt(rc.getRegexpOccurrence()));
											model.setRegexpOccurrence(rc.getRegexpOccurrence());
											
										 }
										if (regExpItem.getName().equals( "redaction_regexp_match_parameter" )) {
											
											// Match parameter follows the same checked-and-filled
											// or unchecked steps as the pattern and replace
											// string.
											if (rc.getRegexpMatchParameters() != null) {
											
												((OptionalActionControl)regExpItem).set(true);
												
												List<ActionControl> children = ((OptionalActionControl)regExpItem).getChildControls();
												 
												if (children != null) {
													
													Iterator itr = children.iterator();
													
													if (itr != null) {
														((TextBoxActionControl)itr.next()).set(rc.getRegexpMatchParameters());
														model.setRegexpMatchParameter(rc.getRegexpMatchParameters());
													}
												}
											}
											else {
												((OptionalActionControl)regExpItem).set(false);
												
												List<ActionControl> children = ((OptionalActionControl)regExpItem).getChildControls();
												 
												if (children != null) {
													
													Iterator itr = children.iterator();

													if (itr != null) {
														TextBoxActionControl textbox = (TextBoxActionControl)itr.next();
														BooleanCheckBoxActionControl checkbox = (BooleanCheckBoxActionControl)itr.next();
													}
												}
											}
										 }
									 }
								 }
						 }
					}
				}
			}
		}
	}
	
}
