/*
 * Shared setup for the redaction policy dialogs: initializeControls builds the expression editor,
 * the function-type combo and a card panel with one page per function type. For the alter args
 * values, initial values come from redactModel: the expression, the DBMS function type converted
 * by convertFunctionTypeFromDBMSToSimple, that type's parameters, and the regexp settings.
 * Otherwise it starts a new policy with expression "1=1" and the first function type. Every
 * control reports changes to the inherited redactController. createControls runs
 * initializeControls but returns an empty list, so subclasses build and order the visible list
 * themselves.
 */
package oracle.dbtools.security.redaction.dialogs;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.controls.ButtonActionControl;
import oracle.dbtools.raptor.ui.controls.CardLayoutActionControl;
import oracle.dbtools.raptor.ui.controls.ComboBoxActionControl;
import oracle.dbtools.raptor.ui.controls.EditorActionControl;
import oracle.dbtools.raptor.ui.controls.OptionalActionControl;
import oracle.dbtools.raptor.ui.controls.PropertyPanelActionControl;
import oracle.dbtools.raptor.ui.controls.SideBySideActionControl;
import oracle.dbtools.raptor.ui.controls.SpinnerActionControl;
import oracle.dbtools.raptor.ui.controls.TextBoxActionControl;
import oracle.dbtools.raptor.ui.panels.CardLayoutPanel;
import oracle.dbtools.security.SecurityArb;
import oracle.dbtools.security.redaction.utils.RedactUtils;
import oracle.ide.Context;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.util.ArrayMap;

/**
 * Base action holding the controls shared by the redaction policy dialogs.
 * 
 */

public abstract class BaseRedactPolicyAction extends CoreRedactPolicyAction {
    
    /**
     * Passed into the function-type combo's last constructor argument.
     */
    private boolean redactionEnabled = false;
    private String redactionExpression = null;
    
    // function parameters for the function types
    private String functionParameters = null;
    /**
     * One parameter string per function type, so each card panel has its own initial text. Only
     * the field matching the loaded function type is filled.
     */
    private String functionParametersFunctionTypeNone = null;
    private String functionParametersFunctionTypePartial = null;
    private String functionParametersFunctionTypeFull = null;
    private String functionParametersFunctionTypeRandom = null;
    
    // regular expression parameters

    private String regExpPattern = null;
    private String regExpReplaceString = null;
    /**
     * The position and occurrence defaults (1 and 0) match the lower bounds of their spinners
     * below.
     */
    private Integer regExpPosition = new Integer(1);
    private Integer regExpOccurrence = new Integer(0);
    private String regExpMatchParameter = null;
    
    protected EditorActionControl expressionEditorCtl = null;
    protected SideBySideActionControl expressionEditorIconCtl = null;
    
    protected ButtonActionControl expressionIconCtl = null;
    
    protected ComboBoxActionControl functionTypeCtl = null;
    private String functionType = null;
    
    protected OptionalActionControl optionalRegexpPatternCtl = null;
    protected TextBoxActionControl regExpPatternCtl = null;
    
    protected OptionalActionControl optionalRegexpReplaceStringCtl = null;
    protected TextBoxActionControl regExpReplaceStringCtl = null;
    
    protected SpinnerActionControl regExpPositionCtl = null;
    protected SpinnerActionControl regExpOccurrenceCtl = null;
    
    protected OptionalActionControl optionalRegexpMatchParameterCtl = null;
    protected TextBoxActionControl regExpMatchParameterCtl = null;

    protected TextBoxActionControl functionParametersFunctionTypeNoneCtl = null;
    protected TextBoxActionControl functionParametersFunctionTypePartialCtl = null;
    protected TextBoxActionControl functionParametersFunctionTypeFullCtl = null;
    protected TextBoxActionControl functionParametersFunctionTypeRandomCtl = null;
    
    /**
     * Card panel whose visible page is chosen by a function-type key from RedactConstants.
     */
    protected CardLayoutActionControl whatFunctionTypeCtl = null;

	/**
	 * Depends on getArgs from the subclass and on redactModel and redactController already
	 * existing, so it must run after super.createControls.
	 */
	protected void initializeControls(){
		String args = getArgs();
		
		// These four args values mean an existing policy is being edited. Any other value is
		// treated as creating a new one.
		if (args.equals("ALTER,TABLE") || args.equals("ALTER,VIEW") || args.equals("ALTER,MATERIALIZED_VIEW")
				|| args.equals("ALTER,COLUMN")) {
			
			// alter: take the expression and other properties from the model
			redactionExpression = redactModel.getExpression();
			redactModel.printModel();

			// NONE, FULL, PARTIAL, RANDOM, REGEXP

			functionType = convertFunctionTypeFromDBMSToSimple(redactModel.getFunctionType());
			
			// Each parameter string is stored only under its own type, so the other cards start
			// empty. REGEXP keeps its settings in the separate regexp fields below.
			if (functionType.equals(RedactConstants.REDACTION_FUNCTION_TYPE_NONE)) {
				functionParametersFunctionTypeNone = redactModel.getFunctionParameters(); // unused
			}
			
			if (functionType.equals(RedactConstants.REDACTION_FUNCTION_TYPE_FULL)) {
				functionParametersFunctionTypeFull = redactModel.getFunctionParameters();
			}

			if (functionType.equals(RedactConstants.REDACTION_FUNCTION_TYPE_PARTIAL)) {
				functionParametersFunctionTypePartial = redactModel.getFunctionParameters();
			}

			if (functionType.equals(RedactConstants.REDACTION_FUNCTION_TYPE_RANDOM)) {
				functionParametersFunctionTypeRandom = redactModel.getFunctionParameters();
			}

			if (functionType.equals(RedactConstants.REDACTION_FUNCTION_TYPE_REGEXP)) {
			}

			// The regexp values are read whatever the function type, so switching to the REGEXP
			// card shows the stored settings.
			regExpPattern = redactModel.getRegexpPattern();
			regExpReplaceString = redactModel.getRegexpReplaceString();
			regExpPosition = new Integer(redactModel.getRegexpPosition());		
			// A stored position of 0 or less is replaced by 1. For example, a model position of 0
			// becomes 1, which fits the position spinner's range of 1 to 100.
			if (regExpPosition.intValue() <= 0){
				regExpPosition = 1;	 // default
			}
			
			regExpOccurrence = new Integer(redactModel.getRegexpOccurrence());
			regExpMatchParameter = redactModel.getRegexpMatchParameter();
			
		} else { // create
			// A new policy starts with the expression "1=1". It is pushed to the controller so the
			// generated code has an expression even if the user never edits it.
			redactionExpression = "1=1"; // default
			redactController.setExpression(redactionExpression);

			// preset function type to the first one in the list
			functionType = RedactConstants.REDACTION_FUNCTION_TYPES[0];
		}

		// The editor is read-only, so the expression is changed only through the edit-icon button,
		// which the controller listens to.
		expressionEditorCtl = new EditorActionControl("redaction_expression", SecurityArb
		                                                                           .getString("SECURITY_REDACTION_POLICY_EXPRESSION_LABEL"),
		                                              redactionExpression, "x.pls");
		expressionEditorCtl.addPropertyChangeListener(redactController);
		expressionEditorCtl.setEditable(false); // user cannot type in editor		
		expressionEditorCtl.setSpringVertical(true);
		expressionEditorCtl.setFillVertical(true);		

		PropertyPanelActionControl expressionEditorIconParentPanel = 
				        new PropertyPanelActionControl("REDACTION_EXPRESSION_ICON_PANEL", null);
		
		// The button must be assigned before the anonymous list below. Its initializer reads the
		// field when it runs, and would add null if the field were unset.
		expressionIconCtl = new ButtonActionControl("redaction_expression_icon", "", "", OracleIcons.getIcon("edit.png"), true);
		expressionIconCtl.addPropertyChangeListener(redactController);
		
		expressionEditorIconParentPanel.addChildControls(new ArrayList<ActionControl>() {
			{
				add(expressionIconCtl);
			}
		});
		
		// Places the read-only editor beside the icon panel under one expression label.
		expressionEditorIconCtl = 
				        new SideBySideActionControl("redaction_expression_icon_sidebyside", SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_LABEL"), 
				        		                            expressionEditorCtl, expressionEditorIconParentPanel,
				                                              1);
		
		expressionEditorIconCtl.setSpringVertical(true);
		expressionEditorIconCtl.setFillVertical(true);		

		// The initial selection is functionType, loaded from the model or the first entry of
		// REDACTION_FUNCTION_TYPES.
		functionTypeCtl = new ComboBoxActionControl("redaction_function_type",
		                                            SecurityArb.getString("SECURITY_REDACTION_POLICY_FUNCTION_TYPE_LABEL"),
		                                            RedactConstants.REDACTION_FUNCTION_TYPES, functionType, false && redactionEnabled);
		functionTypeCtl.addPropertyChangeListener(redactController);

		PropertyPanelActionControl functionTypeNonePanel = 
				        new PropertyPanelActionControl("redaction_function_type_none_panel", null);

		PropertyPanelActionControl functionTypePartialPanel = 
		        new PropertyPanelActionControl("redaction_function_type_partial_panel", null);

		// The PARTIAL card holds the only function-parameter text box. The NONE, FULL and RANDOM
		// cards are empty panels.
		functionParametersFunctionTypePartialCtl = new TextBoxActionControl("redaction_function_parameters_partial", SecurityArb
				                                                                               .getString("SECURITY_REDACTION_POLICY_FUNCTION_PARAMETERS"),
				                                                            functionParametersFunctionTypePartial, null, true);

		functionTypePartialPanel.addChildControls(new ArrayList<ActionControl>() {
			{
				add(functionParametersFunctionTypePartialCtl);
			}
		});
		functionParametersFunctionTypePartialCtl.addPropertyChangeListener(redactController);
		
		PropertyPanelActionControl functionTypeFullPanel = 
				        new PropertyPanelActionControl("redaction_function_type_full_panel", null);
		
		PropertyPanelActionControl functionTypeRandomPanel = 
				        new PropertyPanelActionControl("redaction_function_type_random_panel", null);
		
		PropertyPanelActionControl functionTypeRegexpPanel = 
				        new PropertyPanelActionControl("redaction_function_type_regexp_panel", null);

		
		// Pattern, replace string and match parameter are each wrapped in an OptionalActionControl
		// before going on the REGEXP card.
		regExpPatternCtl =
				new TextBoxActionControl("redaction_regexp_pattern",
				                SecurityArb.getString("SECURITY_REDACTION_POLICY_REGEXP_PATTERN_LABEL"),
				                regExpPattern,
				                null,
				                true);
		
		regExpPatternCtl.addPropertyChangeListener(redactController);
		
		optionalRegexpPatternCtl =
				new OptionalActionControl(false, regExpPatternCtl);		
		

		regExpReplaceStringCtl =
				new TextBoxActionControl("redaction_regexp_replace_string",
				                SecurityArb.getString("SECURITY_REDACTION_POLICY_REGEXP_REPLACE_STRING_LABEL"),
				                regExpReplaceString,
				                null,
				                true);
		
		regExpReplaceStringCtl.addPropertyChangeListener(redactController);
		
		optionalRegexpReplaceStringCtl =
				new OptionalActionControl(false, regExpReplaceStringCtl);	
		
		

		// Position runs from 1 to 100 in steps of 1, which is why the loaded value is raised to at
		// least 1 above.
		regExpPositionCtl =
				new SpinnerActionControl("redaction_regexp_position",
				                SecurityArb.getString("SECURITY_REDACTION_POLICY_REGEXP_POSITION_LABEL"),
				                regExpPosition,
				                1, 100, 1, true);
		
		regExpPositionCtl.addPropertyChangeListener(redactController);

		// Occurrence starts at 0, so the 0 default and any loaded 0 are accepted.
		regExpOccurrenceCtl =
				new SpinnerActionControl("redaction_regexp_occurrence",
				                SecurityArb.getString("SECURITY_REDACTION_POLICY_REGEXP_OCCURENCE_LABEL"),
				                regExpOccurrence,
				                0, 100, 1, true);
		
		regExpOccurrenceCtl.addPropertyChangeListener(redactController);
		
		regExpMatchParameterCtl =
				new TextBoxActionControl("redaction_regexp_match_parameter",
				                SecurityArb.getString("SECURITY_REDACTION_POLICY_REGEXP_MATCH_PARAMETER_LABEL"),
				                regExpMatchParameter,
				                null,
				                true);	
		
		regExpMatchParameterCtl.addPropertyChangeListener(redactController);
		
		optionalRegexpMatchParameterCtl =
				new OptionalActionControl(false, regExpMatchParameterCtl);			
		
		functionTypeRegexpPanel.addChildControls(new ArrayList<ActionControl>() {
		{
		    add(optionalRegexpPatternCtl);
		    add(optionalRegexpReplaceStringCtl);
		    add(regExpPositionCtl);
		    add(regExpOccurrenceCtl);	
		    add(optionalRegexpMatchParameterCtl);
		}});	


		// Keys are the same simple function-type constants that
		// convertFunctionTypeFromDBMSToSimple returns, so a loaded type selects its matching card.
		ArrayMap<String, ActionControl> functionTypePanels = new ArrayMap<String, ActionControl>() {
			{
				put(RedactConstants.REDACTION_FUNCTION_TYPE_NONE, functionTypeNonePanel);
				put(RedactConstants.REDACTION_FUNCTION_TYPE_FULL, functionTypeFullPanel);				
				put(RedactConstants.REDACTION_FUNCTION_TYPE_PARTIAL, functionTypePartialPanel);
				put(RedactConstants.REDACTION_FUNCTION_TYPE_RANDOM, functionTypeRandomPanel);
				put(RedactConstants.REDACTION_FUNCTION_TYPE_REGEXP, functionTypeRegexpPanel);
			}
		};

		whatFunctionTypeCtl =
				new CardLayoutActionControl("redaction_function_type_card_panel", null, CardLayoutPanel.Type.TITLE_BORDER,
				                SecurityArb.getString("SECURITY_REDACTION_POLICY_FUNCTION_TYPE_PANEL_TITLE"),
				                functionTypePanels, true);
		
		// Shows the card for the initial function type, so the dialog opens on the parameters of
		// the stored or default type.
		whatFunctionTypeCtl.setSelected(functionType);
		whatFunctionTypeCtl.setSpringVertical(true);
		whatFunctionTypeCtl.setFillVertical(true);		
		
		whatFunctionTypeCtl.addPropertyChangeListener(redactController);	
	}
	
	/**
	 * Returns an empty list. The controls exist only as fields after this call, for subclasses to
	 * arrange.
	 */
	protected List<ActionControl> createControls(Connection conn) {
		super.createControls(conn);
		List<ActionControl> controls = new Vector<ActionControl>();

		initializeControls();
		return controls;
	}
    
    public abstract String getArgs();
    
    public abstract String getOperationalContext();
    
    /**
     * Maps the model's "DBMS_REDACT.NONE", "DBMS_REDACT.PARTIAL", "DBMS_REDACT.FULL",
     * "DBMS_REDACT.RANDOM" or "DBMS_REDACT.REGEXP" to the matching simple constant, logging each
     * match. For example, "DBMS_REDACT.FULL" becomes REDACTION_FUNCTION_TYPE_FULL.
     */
    private String convertFunctionTypeFromDBMSToSimple(String dbmsFunctionType) {
    	
    	// "DBMS_REDACT.NONE"
    	if (dbmsFunctionType.equals("DBMS_REDACT.NONE")){
    		RedactUtils.printDebug("DBMS_REDACT.NONE", dbmsFunctionType);
    		return RedactConstants.REDACTION_FUNCTION_TYPE_NONE;
    	}
    	
    	// "DBMS_REDACT.PARTIAL"
    	if (dbmsFunctionType.equals("DBMS_REDACT.PARTIAL")){
    		RedactUtils.printDebug("DBMS_REDACT.PARTIAL", dbmsFunctionType);
    		return RedactConstants.REDACTION_FUNCTION_TYPE_PARTIAL;
    	}
    	
    	// "DBMS_REDACT.FULL"
    	if (dbmsFunctionType.equals("DBMS_REDACT.FULL")){
    		RedactUtils.printDebug("DBMS_REDACT.FULL", dbmsFunctionType);
    		return RedactConstants.REDACTION_FUNCTION_TYPE_FULL;
    	}
    	
    	// "DBMS_REDACT.RANDOM"
    	if (dbmsFunctionType.equals("DBMS_REDACT.RANDOM")){
    		RedactUtils.printDebug("DBMS_REDACT.RANDOM", dbmsFunctionType);
    		return RedactConstants.REDACTION_FUNCTION_TYPE_RANDOM;
    	}
    	
    	// "DBMS_REDACT.REGEXP"
    	if (dbmsFunctionType.equals("DBMS_REDACT.REGEXP")){
    		RedactUtils.printDebug("DBMS_REDACT.REGEXP", dbmsFunctionType);
    		return RedactConstants.REDACTION_FUNCTION_TYPE_REGEXP;
    	}    	
    	
    	// Any other string, including a different case such as "dbms_redact.full", yields null.
    	return null;
    }

    /**
     * Adds no condition of its own to the superclass check.
     */
    public boolean isEnabled(Context context) {
      return super.isEnabled(context);
    }
    
	public EditorActionControl getExpressionEditorCtl() {
		return expressionEditorCtl;
	}    
}
