/*
 * Builds the controls for the dialog that alters an existing redaction policy, then turns the
 * edited model into a script. The inherited createControls first runs initializeControls, which
 * fills the model-backed controls. This class then locks the policy, schema and object names,
 * picks the alter-action choices and column list from the args string, and returns its own ordered
 * list. Edits reach the shared redactController and an AlterActionPropertyChangeListener.
 * getScript asks that controller for the "redaction_code_alter" code.
 */
package oracle.dbtools.security.redaction.dialogs;

import java.sql.Connection;
import java.util.List;
import java.util.Vector;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.actions.ActionDialog;
import oracle.dbtools.raptor.ui.controls.CardLayoutActionControl;
import oracle.dbtools.raptor.ui.controls.ComboBoxActionControl;
import oracle.dbtools.raptor.ui.controls.EditorActionControl;
import oracle.dbtools.raptor.ui.controls.SideBySideActionControl;
import oracle.dbtools.raptor.ui.controls.TextBoxActionControl;
import oracle.dbtools.security.SecurityArb;
import oracle.ide.Context;

/**
 * Alter an existing redaction policy
 */
public class AlterRedactPolicyAction extends BaseRedactPolicyAction {
    protected ComboBoxActionControl alterActionCtl = null;
    /**
     * Default action for a table, view or materialized-view alter. The single-column case
     * overwrites it with the first modify/drop choice.
     */
    private String alterAction = RedactConstants.REDACTION_ALTER_ACTION_TYPES[0];
    
    /**
     * setArgs must have run before this, because getArgs() is dereferenced directly. The list
     * built by super.createControls is discarded and a new ordered one is returned.
     */
    protected List<ActionControl> createControls(Connection conn){
        super.createControls(conn);
        System.out.println("AlterRedactPolicyAction.createControls.getArgs.=" + getArgs());

		// "ALTER,COLUMN" limits the action combo to the column modify/drop choices. Every other
		// args value offers the full set of alter action types.
		if (getArgs().equals("ALTER,COLUMN")) {
			alterAction = RedactConstants.REDACTION_ALTER_ACTION_COLUMNS_MODIFY_DROP[0];
			alterActionCtl =
					new ComboBoxActionControl("redaction_alter_action",
					                          SecurityArb.getString("SECURITY_REDACTION_POLICY_ACTION_TYPE_LABEL"),
						                      RedactConstants.REDACTION_ALTER_ACTION_COLUMNS_MODIFY_DROP,
							                      alterAction, true);
		} else {
			alterActionCtl =
					new ComboBoxActionControl("redaction_alter_action",
					                          SecurityArb.getString("SECURITY_REDACTION_POLICY_ACTION_TYPE_LABEL"),
						                      RedactConstants.REDACTION_ALTER_ACTION_TYPES,
							                      alterAction, true);
		}
        // Both the controller and the alter listener receive changes to the action, so the
        // listener can react to the new choice against the same model.
        alterActionCtl.addPropertyChangeListener(redactController);
        alterActionCtl.addPropertyChangeListener(new AlterActionPropertyChangeListener(this, redactController, redactModel));

        policyNameCtl.setEditable(false);
        schemaNameCtl.setEditable(false);
        objectNameCtl.setEditable(false);
        
        // When altering one column the column is fixed. Otherwise the user may pick which column
        // the action applies to.
        if (getArgs().equals("ALTER,COLUMN")) {
            columnNameCtl.setEditable(false);
        } else {
            columnNameCtl.setEditable(true);
        }
        // A column change also goes through the alter listener, so dependent controls can follow
        // the selected column.
        columnNameCtl.addPropertyChangeListener(new AlterActionPropertyChangeListener(this, redactController, redactModel));
                
        List<ActionControl> controls = new Vector<ActionControl>();                
        controls.add(policyNameCtl);        
        controls.add(policyDescriptionCtl);        
        controls.add(schemaNameCtl);
        controls.add(objectNameCtl);
        
        controls.add(alterActionCtl);

        // default is first entry in list
        
        String[] nonRedactedColumnNames = redactModel.getNonRedactedColumnNames();
        
        // A non-null array, even an empty one, makes the column and description fields editable.
        // Null leaves an empty, locked column list.
        // A single column's dialog keeps that column.
        if (getArgs().equals("ALTER,COLUMN")) {
        	// columnName is the one column this dialog was opened for.
        	this.columnNameCtl.reset(new String[] {columnName});
        } else if (nonRedactedColumnNames != null){
        	this.columnNameCtl.reset(nonRedactedColumnNames);
        	this.columnNameCtl.setEditable(true);
        	this.columnDescriptionCtl.setEditable(true);        	
        } else {
            this.columnNameCtl.reset(new String[0]); 
            this.columnNameCtl.setEditable(false);
            this.columnDescriptionCtl.setEditable(false);
        }
        
        controls.add(columnNameCtl);
        
        controls.add(columnDescriptionCtl);     
        controls.add(expressionEditorIconCtl);            
        
        // The redaction expression is shown but cannot be edited or opened from this dialog,
        // because the button is disabled along with the editor.
        this.expressionEditorCtl.setEditable(false);
        this.expressionIconCtl.setEditable(false);
        this.expressionEditorCtl.enableUI(false);
        this.expressionIconCtl.enableUI(false);

        controls.add(whatFunctionTypeCtl);
        
        return controls;
    }
    
    
    /**
     * Prints the model for debugging before generating, so the printed state is what the script is
     * built from.
     */
    protected String getScript(ActionDialog.Values values){
        redactModel.printModel();
        return redactController.genCode("redaction_code_alter");
    }
    
    protected String getTitle(){
        return SecurityArb.getString("SECURITY_REDACTION_ALTER_DIALOG_TITLE");
    }
    
  
    /**
     * Keeps the args locally so that getArgs, which the base class calls during
     * initializeControls, returns this value.
     */
    public void setArgs(String classArgs){
        super.setArgs(classArgs);
        this.classArgs = classArgs;
    }
    
    public String getArgs(){
        return this.classArgs;
    }
    
    public String getOperationalContext(){
        return "OPERATIONAL_CONTEXT_ALTER";
    }

    /**
     * The result is exactly the superclass's enabled state.
     */
    public boolean isEnabled(Context context) {
    	boolean enabled = super.isEnabled(context);
      
        if (enabled){
        	return true;
        } else {
        	return false;
        }
    }

	public ComboBoxActionControl getColumnCtl() {
		return columnNameCtl;
	}

	public TextBoxActionControl getColumnDescriptionCtl() {
		return columnDescriptionCtl;
	}

	public EditorActionControl getExpressionEditorCtl() {
		return expressionEditorCtl;
	}

	public SideBySideActionControl getExpressionEditorIconCtl() {
		return expressionEditorIconCtl;
	}

	public CardLayoutActionControl getFunctionTypeCtl() {
		return whatFunctionTypeCtl;
	}
}
