/*
 * Base dialog for actions on a data redaction policy of a selected database object. launch reads
 * the schema, object and child names from the selected DBObject, then builds a RedactModel and a
 * RedactController over it. createControls branches on the subclass's getArgs string, which has
 * the form "OPERATION,KIND" such as "ALTER,VIEW". It fills the fields from the model or from
 * defaults, writes the starting column choice back into the model, and builds controls that report
 * their property changes to the controller. Subclasses pick which of these control fields to show.
 * isEnabled queries the database for a policy on the selected object.
 */
package oracle.dbtools.security.redaction.dialogs;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.actions.ActionDialog;
import oracle.dbtools.raptor.ui.controls.BooleanCheckBoxActionControl;
import oracle.dbtools.raptor.ui.controls.ComboBoxActionControl;
import oracle.dbtools.raptor.ui.controls.SqlComboBoxActionControl;
import oracle.dbtools.raptor.ui.controls.TextBoxActionControl;
import oracle.dbtools.raptor.utils.Connections;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.security.SecurityArb;
import oracle.dbtools.security.redaction.controller.RedactController;
import oracle.dbtools.security.redaction.model.RedactModel;
import oracle.ide.Context;

public abstract class CoreRedactPolicyAction extends ActionDialog {

	/**
	 * Argument string stored by the subclasses' setArgs and returned by their getArgs, for example
	 * "DROP,TABLE".
	 */
	protected String classArgs;

	protected String policyName = null; 
	protected String policyDescription = null; 
	protected String oldPolicyName = null;

	protected String schemaName = null; 
	protected String objectName = null; 

	/**
	 * Set first from the selected object's child name in setContextInformation, and createControls
	 * may replace it.
	 */
	protected String columnName = null;
	private String columnDescription = null;
	
	/**
	 * Starting state of the enabled checkbox; the ADD contexts reset it to true.
	 */
	protected boolean redactionEnabled = true;

	protected oracle.dbtools.raptor.ui.actions.ActionControl enabledCtl = null;
	
	protected TextBoxActionControl policyNameCtl = null;
	protected TextBoxActionControl policyDescriptionCtl = null;
	protected TextBoxActionControl columnDescriptionCtl = null;
	protected SqlComboBoxActionControl alterPolicyNameCtl = null;
	
	protected TextBoxActionControl schemaNameCtl = null;
	protected TextBoxActionControl objectNameCtl = null;
	
	protected ComboBoxActionControl columnNameCtl =null;

	private Map<String, Object> binds = null;
	/**
	 * Choices for the column combo box; which columns it holds depends on the operation.
	 */
	private String[] allColumnNames = null;
	
	protected RedactModel redactModel = null;
	protected RedactController redactController = null;
	
	
	/**
	 ***************************************************************************
	 * Create the Redaction Mainline GUI dialog, and related controls.
	 * <br><br>
	 * @param dbc   A database connection.
	 * @return      A list of controls.
	 ***************************************************************************
	 */
	protected List<ActionControl> createControls(Connection dbc) {

		// opContext must not be null, because every branch calls equals on it; a string matching
		// no branch leaves the fields as launch set them.
		String opContext = getArgs();
		if(opContext.equals("DROP,TABLE") ||
		   opContext.equals("DROP,VIEW") ||
		   opContext.equals("DROP,MATERIALIZED_VIEW") ||
		   opContext.equals("DROP,COLUMN")) {
			// DROP uses only the policy name and description, since no column controls are built
			// for it further down.
			policyName = redactModel.getPolicyName();
			policyDescription = redactModel.getPolicyDescription();
			
		} else if(opContext.equals("ENABLE_DISABLE,TABLE") ||
				  opContext.equals("ENABLE_DISABLE,VIEW") ||
				  opContext.equals("ENABLE_DISABLE,MATERIALIZED_VIEW") ||
				  opContext.equals("ENABLE_DISABLE,COLUMN")) {
			policyName = redactModel.getPolicyName();
			policyDescription = redactModel.getPolicyDescription();
			// The model's flag is boxed and then auto-unboxed into the primitive field.
			redactionEnabled = new Boolean(redactModel.isEnabled());
			
		} else if(opContext.equals("ALTER,TABLE") ||
				  opContext.equals("ALTER,VIEW") ||
				  opContext.equals("ALTER,MATERIALIZED_VIEW") ||
				  opContext.equals("ALTER,COLUMN")) {
			
			policyName = redactModel.getPolicyName();
			policyDescription = redactModel.getPolicyDescription();
			
			// Use the names of all columns that are not already redacted
			// to populate the drop-down.
			allColumnNames = redactModel.getNonRedactedColumnNames();
			redactionEnabled = new Boolean(redactModel.isEnabled()); 
			
			if(opContext.equals("ALTER,TABLE") ||
			   opContext.equals("ALTER,VIEW") ||
			   opContext.equals("ALTER,MATERIALIZED_VIEW")) {
				// For object-level ALTER, the default column is the first non-redacted one; for
				// example {"SSN","EMAIL"} gives "SSN", and an empty or null array gives "". The
				// choice is then written to the model so that it matches the combo's starting
				// selection.
				if(allColumnNames != null &&
				   allColumnNames.length > 0) {
					columnName = allColumnNames[0];
					columnDescription = "";
					
				} else {
					columnName = "";
					columnDescription = "";
				}
				redactModel.setColumnName(columnName); 
				redactModel.setColumnDescription(columnDescription); 
			}
			
			if(opContext.equals("ALTER,COLUMN")) {
			}
			
		} else if(opContext.equals("ADD,TABLE") ||
				  opContext.equals("ADD,VIEW") ||
				  opContext.equals("ADD,MATERIALIZED_VIEW") ||
				  opContext.equals("ADD,COLUMN")) {
			// ADD starts with a blank name and descriptions and with redaction enabled.
			policyName = "";
			policyDescription = "";
			columnDescription = "";
			redactionEnabled = true;
			
			if(opContext.equals("ADD,TABLE") ||
			   opContext.equals("ADD,VIEW") ||
			   opContext.equals("ADD,MATERIALIZED_VIEW")) {
				// Object-level ADD offers every column. If there are none, columnName keeps the
				// child name from setContextInformation and the model is left unchanged.
				allColumnNames = redactModel.getAllColumnNames();
				if(allColumnNames != null &&
				   allColumnNames.length > 0) {
					columnName = allColumnNames[0];
					redactModel.setColumnName(columnName);
					redactModel.setColumnDescription(columnDescription);
				}
			}
			
			// Column-level ADD limits the combo to the selected column. With no child name, a
			// single blank entry keeps the combo's item array non-empty.
			if(opContext.equals("ADD,COLUMN")) {
				if(columnName != null) {
					allColumnNames = new String[] {columnName};
					redactModel.setColumnName(columnName);
					redactModel.setColumnDescription(columnDescription);
				} else {
					allColumnNames = new String[] {""};
				}
			}
			
		}
		
		// Policy Name
		policyNameCtl = new TextBoxActionControl("redaction_policy_name",
				 						 SecurityArb.getString("SECURITY_REDACTION_POLICY_NAME_LABEL"),
				 						 policyName,/*tool tip*/ null, /*isEnabled*/ true);
		// Each control registers redactController as a property change listener, so the controller
		// receives that control's changes.
		policyNameCtl.addPropertyChangeListener(redactController);
		
		policyDescriptionCtl = new TextBoxActionControl("redaction_policy_description",
				   										SecurityArb.getString("SECURITY_REDACTION_POLICY_DESCRIPTION_LABEL"),
				                                        policyDescription, null, true);
		policyDescriptionCtl.addPropertyChangeListener(redactController);


		// Schema Name
		schemaNameCtl = new TextBoxActionControl("redaction_schema_name",
													   SecurityArb.getString("SECURITY_REDACTION_POLICY_SCHEMA_NAME_LABEL"),
													   schemaName, null, true);
		schemaNameCtl.addPropertyChangeListener(redactController);

		
		// Object Name
		objectNameCtl = new TextBoxActionControl("redaction_object_name",
													   SecurityArb.getString("SECURITY_REDACTION_POLICY_OBJECT_NAME_LABEL"),
													   objectName, null, true);
		objectNameCtl.addPropertyChangeListener(redactController);

		
		// DROP and ENABLE_DISABLE skip the column combo and the column description, so in those
		// contexts those two fields are not assigned here and subclasses must not show them.
		if(!isDropEnableContext(opContext)) {
			
			// Column Name
			columnNameCtl = new ComboBoxActionControl("redaction_column_name",
					   SecurityArb.getString("SECURITY_REDACTION_POLICY_COLUMN_NAME_LABEL"),
					   allColumnNames, columnName, true);
			columnNameCtl.addPropertyChangeListener(redactController);
			
			// Column Description
			columnDescriptionCtl = new TextBoxActionControl("redaction_column_description",
						SecurityArb.getString("SECURITY_REDACTION_POLICY_COLUMN_DESCRIPTION_LABEL"),
						columnDescription, null, true);
			columnDescriptionCtl.addPropertyChangeListener(redactController);
			
		} 

		
		// Redaction Policy Enabled Checkbox
		enabledCtl = new BooleanCheckBoxActionControl("redaction_policy_enabled",
				   										SecurityArb.getString("SECURITY_REDACTION_POLICY_ENABLED_LABEL"),
				   										redactionEnabled, false, true);
		// The checkbox starts from redactionEnabled, which comes from the model for ENABLE_DISABLE
		// and ALTER and is true for ADD.
		enabledCtl.addPropertyChangeListener(redactController);
		
		
		// The list is returned empty; the subclasses shown ignore it and build their own lists
		// from the control fields.
		List<ActionControl> controls = new Vector<ActionControl>();
		
		return controls;
		
	} // createControls  


	/**
	 * createControls dereferences redactModel and registers redactController, so both are assigned
	 * here before super.launch().
	 */
	@Override
	public void launch() {
		DBObject dbo = getDBObject();
		setContextInformation(dbo);

		redactModel = new RedactModel(dbo);
		redactController = new RedactController(redactModel, this);
		super.launch();
	} 
	
	public abstract String getArgs();
	

	
	private void printDBObject(DBObject dbo) {
	}

	
	/**
	 * dbo must be non-null; when a column was selected, its name arrives as the child name.
	 */
	private void setContextInformation(DBObject dbo) {
		
		schemaName = dbo.getSchemaName();
		objectName = dbo.getObjectName();
		columnName = dbo.getChildName();
		
	}
	
	public abstract String getOperationalContext();
	
	/**
	 * Returns true for every DROP and ENABLE_DISABLE argument of the four kinds, which are the
	 * contexts without column controls.
	 */
	private boolean isDropEnableContext(String opContext) {
	
		if(opContext.equals("DROP,TABLE") ||
				opContext.equals("DROP,VIEW") ||
				opContext.equals("DROP,MATERIALIZED_VIEW") ||
				opContext.equals("DROP,COLUMN")) {
			
			return true;
			
		} else if(opContext.equals("ENABLE_DISABLE,TABLE") ||
				opContext.equals("ENABLE_DISABLE,COLUMN") ||
				opContext.equals("ENABLE_DISABLE,VIEW") ||
				opContext.equals("ENABLE_DISABLE,MATERIALIZED_VIEW")) {
			return true;
		} 
		
		return false;
	}
	
	/**
	 * Same check as the DROP branch of createControls, but it reads getArgs itself.
	 */
	private boolean isDropContext() {
		final String opContext = getArgs();
		if(opContext.equals("DROP,TABLE") ||
				   opContext.equals("DROP,VIEW") ||
				   opContext.equals("DROP,MATERIALIZED_VIEW") ||
				   opContext.equals("DROP,COLUMN")) {
			return true;
		}
		return false;
	}
	
	private boolean isEnableDisableContext() {
		final String opContext = getArgs();
		if(opContext.equals("ENABLE_DISABLE,TABLE") ||
		   opContext.equals("ENABLE_DISABLE,VIEW") ||
		   opContext.equals("ENABLE_DISABLE,MATERIALIZED_VIEW") ||
		   opContext.equals("ENABLE_DISABLE,COLUMN")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false when no object is selected, when the connection lock is not obtained, or when
	 * the query fails, because errors are only logged.
	 */
	@Override
	/**
	 ***************************************************************************
	 * Checks whether a redaction policy already exists on the selected object.
	 * <br><br>
	 * @param context   The IDE context.
	 * @return          true if a redaction policy exists on the object.
	 ***************************************************************************
	 */
	public boolean isEnabled(Context context) { 
			
		boolean doesPolicyExist = false;
		String possibleExistingPolicyName = null;
		
		super.isEnabled(context);
	
		DBObject dbo = getDBObject();
		if(dbo != null) {
			Connection dbc = dbo.getConnection();
			// If the lock is not obtained, the query is skipped and the result stays false.
			if(Connections.getInstance().lock(dbc)) {
				ResultSetWrapper rsw = null;
				try {
					DBUtil dbutil = DBUtil.getInstance(dbc);
					dbutil.setRaiseError(true); 
					Map<String, Object> binds = new HashMap<String, Object>();
					binds.put("OWNER", dbo.getSchemaName());
					binds.put("OBJECT", dbo.getObjectName());
					// Binds OWNER and OBJECT from the selected object into the named query
					// "getPolicyPerObject".
					rsw = dbutil.executeOracleQuery(getQuery(dbc, "getPolicyPerObject"), binds);
					if(rsw != null) {
						ResultSet srs = rsw.getResultSet();
						if(srs != null) {
							// Only the first row's POLICY_NAME is read, so any further policies do
							// not change the result.
							if(srs.next()) {
								possibleExistingPolicyName = srs.getString("POLICY_NAME");
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.getLogger(this.getClass().getName()).log(Level.WARNING, e.getStackTrace()[0].toString(), e);
				} finally {
					if(rsw != null) {
						rsw.close();
					}
					
					
					// Unlocking in finally releases the connection even when the query throws.
					Connections.getInstance().unlock(dbc);
				}
			}

			// A name that is only whitespace counts as no policy; for example "  " trims to length
			// 0 and gives false.
			if(possibleExistingPolicyName != null &&
					possibleExistingPolicyName.trim().length() > 0) {
				doesPolicyExist = true;
			} else {
				doesPolicyExist = false;
			}
			
		}


		return doesPolicyExist;
		
	}
	
	
	/**
	 * Exposes the description control that createControls builds, so it is null until that method
	 * has run.
	 */
	public TextBoxActionControl getPolicyDescriptionCtl() {
		return policyDescriptionCtl;
	}

}
