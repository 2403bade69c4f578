/*
 * Builds the expression-builder dialog for a redaction policy. A titled card layout switches
 * between a default card, fixed to the always-true expression "1=1", and an advanced card, where a
 * session attribute, a comparison and a name are joined into a SYS_CONTEXT condition. invoke
 * stores the model and controller and creates the shared ExpressionPropertyChangeListener before
 * handing over to the base dialog. The controls report changes to that listener, and both card
 * panels also report to the controller. The public methods switch the controls between the two
 * modes and write the built expression back through the controller, which also receives the apply
 * step.
 */
package oracle.dbtools.security.redaction.dialogs;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dbtools.raptor.ui.actions.ActionControl;
import oracle.dbtools.raptor.ui.actions.SimpleActionDialog;
import oracle.dbtools.raptor.ui.controls.BooleanCheckBoxActionControl;
import oracle.dbtools.raptor.ui.controls.CardLayoutActionControl;
import oracle.dbtools.raptor.ui.controls.ComboBoxActionControl;
import oracle.dbtools.raptor.ui.controls.EditorActionControl;
import oracle.dbtools.raptor.ui.controls.PropertyPanelActionControl;
import oracle.dbtools.raptor.ui.controls.SideBySideActionControl;
import oracle.dbtools.raptor.ui.controls.TextBoxActionControl;
import oracle.dbtools.raptor.ui.panels.CardLayoutPanel;
import oracle.dbtools.security.SecurityArb;
import oracle.dbtools.security.redaction.controller.RedactController;
import oracle.dbtools.security.redaction.model.RedactModel;
import oracle.javatools.util.ArrayMap;

public class ExpressionActionDialog extends SimpleActionDialog {

	/**
	 * Control fields are assigned in createControls and are null until it runs, so the public
	 * toggle methods below must not be called before the controls exist.
	 */
	protected EditorActionControl expressionEditorDefaultCtl = null;
	protected EditorActionControl expressionEditorAdvancedCtl = null;
	protected EditorActionControl expressionEditorApexCtl = null;
	protected BooleanCheckBoxActionControl editCheckCtl = null;
	protected BooleanCheckBoxActionControl defaultEditCheckCtl = null;
	protected SideBySideActionControl expressionEditorCheckCtl = null;
	protected ComboBoxActionControl userenvCtl = null;
	protected ComboBoxActionControl conditionChoiceCtl = null;
	protected TextBoxActionControl otherSchemaCtl = null;
	protected ComboBoxActionControl apexUserCtl = null;
	protected ComboBoxActionControl apexConditionCtl = null;
	protected TextBoxActionControl apexOtherUserCtl = null;
	
	protected String redactionExpressionValue = null;
	protected String redactionExpressionType = null;
	
	protected RedactModel redactModel = null;
	protected RedactController redactController = null;

	private CardLayoutActionControl whatExpressionTypeCtl = null; 

	protected ExpressionPropertyChangeListener expressionPropertyChangeListener = null;
	
	/**
	 * The initial combo selections are the first entries of the constant lists, and the same
	 * values are copied into the model so the model matches what the combos show.
	 */
	private String defaultSession = RedactConstants.EXPRESSION_BUILDER_SESSION_LIST[0];
	private String defaultSessionChoice = RedactConstants.EXPRESSION_BUILDER_SESSION_CHOICE_LIST[0];
    
	/**
	 * Starts empty, so the advanced expression built before any name is typed compares against an
	 * empty quoted string.
	 */
	private String otherUserName = "";

	private String expressionDefaultType = SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_DEFAULT_TYPE");
	private String expressionAdvancedType = SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_ADVANCED_TYPE");
	private String expressionApexType = SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_APEX_TYPE");
	
	// controls are created and given their values here, and listeners are added to them
	@Override
	protected List<ActionControl> createControls(Connection connection) {
		
		// Both values come straight from the model; the expression must be non-null, because it is
		// compared with equals below without a null check.
		redactionExpressionValue = redactModel.getExpression();
		redactionExpressionType = redactModel.getExpressionType();

		// default

		  PropertyPanelActionControl expressionDefaultCtl = new PropertyPanelActionControl(RedactConstants.REDACTION_EXPRESSION_BUILDER_DEFAULT_PANEL_TYPE, RedactConstants.REDACTION_EXPRESSION_BUILDER_DEFAULT_PANEL_TYPE);
		
	        expressionEditorDefaultCtl =
	          new EditorActionControl("EXPRESSION_BUILDER_DEFAULT_EDITOR", 
	                                  SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_EDITOR_LABEL"),
		                                  		"1=1",
	                                  "x.pls");
	        expressionEditorDefaultCtl.addPropertyChangeListener( expressionPropertyChangeListener);
		      expressionEditorDefaultCtl.setSpringVertical(true);
		      expressionEditorDefaultCtl.setFillVertical(true);
		      // The default editor is disabled and read-only because its text is always the fixed
		      // "1=1" condition.
		      expressionEditorDefaultCtl.enableUI(false);
		      expressionEditorDefaultCtl.setEditable(false);  

			redactController.setUserEnv("1=1");

		      // Shows whether the default expression is in use; setDefaultExpression and
		      // unsetDefaultExpression keep it in step with the card.
		      defaultEditCheckCtl = new BooleanCheckBoxActionControl("EXPRESSION_BUILDER_EDITOR_DEFAULT_CHECKBOX",
		                                                    				SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_EDITOR_DEFAULT_CHECKBOX_LABEL"),
		                                                             redactionExpressionValue.equals("1=1"), false, false );

		      expressionDefaultCtl.addChildControls(new ArrayList<ActionControl>() {
				    {
				        add(expressionEditorDefaultCtl);
				        add(defaultEditCheckCtl);
				    }
				}); 

			// The panel reports its property changes to the controller as well as to the
			// expression listener.
			expressionDefaultCtl.addPropertyChangeListener( redactController);

		// advanced

	        PropertyPanelActionControl expressionAdvancedCtl = new PropertyPanelActionControl(RedactConstants.REDACTION_EXPRESSION_BUILDER_ADVANCED_PANEL_TYPE, RedactConstants.REDACTION_EXPRESSION_BUILDER_ADVANCED_PANEL_TYPE);

	        // session context combo control
		      
		    userenvCtl = new ComboBoxActionControl("EXPRESSION_BUILDER_SESSION", 
	                                                       SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_SESSION_LABEL"),
		                                                      RedactConstants.EXPRESSION_BUILDER_SESSION_LIST,
	                                                      defaultSession,
	                                                      true);
				// Mirrors the combo's initial selection into the model, so
				// createUserPolicyExpression sees a real session choice even if the user never
				// touches the combo.
				redactModel.setUserEnv(defaultSession);
		      
	        userenvCtl.addPropertyChangeListener(expressionPropertyChangeListener);

	        conditionChoiceCtl = new ComboBoxActionControl("EXPRESSION_BUILDER_SESSION_CHOICE", 
                    SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_USER_CHOICE_LABEL"),
                       RedactConstants.EXPRESSION_BUILDER_SESSION_CHOICE_LIST,
                   defaultSessionChoice,
                   true);
			// Same mirroring for the comparison combo, so an untouched dialog builds a "!="
			// condition.
			redactModel.setConditionChoice(defaultSessionChoice);
	        conditionChoiceCtl.addPropertyChangeListener(expressionPropertyChangeListener);
	        
	        otherSchemaCtl = new TextBoxActionControl("EXPRESSION_BUILDER_OTHER_SCHEMA_NAME", 
                    SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_OTHER_SCHEMA_LABEL"),
                    otherUserName, null,true);
			redactController.setOtherUser(otherUserName);
	        otherSchemaCtl.addPropertyChangeListener(expressionPropertyChangeListener);
	      
		    // The advanced editor starts with the stored expression, so reopening a custom policy
		    // shows its current text.
		    expressionEditorAdvancedCtl =
			          new EditorActionControl("EXPRESSION_BUILDER_ADVANCED_EDITOR", 
			                                  SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_EDITOR_LABEL"),
                                                    redactionExpressionValue,
			                                  "x.pls");
		    expressionEditorAdvancedCtl.addPropertyChangeListener( expressionPropertyChangeListener);
			      
		    expressionEditorAdvancedCtl.setSpringVertical(true);
		    expressionEditorAdvancedCtl.setFillVertical(true);
		    // Starts disabled; enableAdvancedEditor turns it on, either from
		    // unsetDefaultExpression or after createUserPolicyExpression fills it.
		    expressionEditorAdvancedCtl.enableUI(false);    
		    
		    editCheckCtl = new BooleanCheckBoxActionControl("EXPRESSION_BUILDER_EDITOR_ENABLE_CHECKBOX",
		                                                    				SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_EDITOR_EDIT_CHECKBOX_LABEL"),
		                                                             false, false, true );
		
		    editCheckCtl.addPropertyChangeListener( expressionPropertyChangeListener);

		      // Child order sets the order on screen: session, comparison, name, edit checkbox,
		      // then the editor.
		      expressionAdvancedCtl.addChildControls(new ArrayList<ActionControl>() {
				    {
				    	add(userenvCtl);
				    	add(conditionChoiceCtl);
				    	add(otherSchemaCtl);
				        add(editCheckCtl);
				        add(expressionEditorAdvancedCtl);
				    }
				}); 
		      expressionAdvancedCtl.addPropertyChangeListener( redactController);
	      
	    // card layout
	    ArrayMap<String, ActionControl> cardPanels = new ArrayMap<String, ActionControl>() {
		    {
		        put(RedactConstants.REDACTION_EXPRESSION_BUILDER_DEFAULT_PANEL_TYPE, expressionDefaultCtl);
		        put(RedactConstants.REDACTION_EXPRESSION_BUILDER_ADVANCED_PANEL_TYPE, expressionAdvancedCtl);
		    }
		};

	    // The card map has two entries, keyed by the same panel-type constants that setSelected
	    // uses below.
	    whatExpressionTypeCtl = new CardLayoutActionControl(
		                                                        "EXPRESSION_BUILDER_TYPE_CARD_PANEL",
		                                                        null, CardLayoutPanel.Type.TITLE_BORDER,
		                                                        SecurityArb.getString( "SECURITY_REDACTION_POLICY_EXPRESSION_TYPE_PANEL_TITLE"),
		                                                        cardPanels, true);

			// The stored text picks the first card. Exactly "1=1" gives the default card, exactly
			// "apex" gives the APEX panel key, and anything else gives the advanced card.
			if (redactionExpressionValue.equals("1=1") ) 
			{
				whatExpressionTypeCtl.setSelected(RedactConstants.REDACTION_EXPRESSION_BUILDER_DEFAULT_PANEL_TYPE);
			}
			else
			{
				if (redactionExpressionValue.equals("apex") ) 
				{
					whatExpressionTypeCtl.setSelected(RedactConstants.REDACTION_EXPRESSION_BUILDER_APEX_PANEL_TYPE);
				}
				else
				{
					whatExpressionTypeCtl.setSelected(RedactConstants.REDACTION_EXPRESSION_BUILDER_ADVANCED_PANEL_TYPE);
				}
			}
		      
	    whatExpressionTypeCtl.setSpringVertical(true);
	    whatExpressionTypeCtl.setFillVertical(true);
	    // Card switches go to the expression listener, which receives this dialog and can call the
	    // toggle methods.
	    whatExpressionTypeCtl.addPropertyChangeListener(expressionPropertyChangeListener);
		      
	    // The whole dialog body is this one card control; the two panels and their children hang
	    // beneath it.
	    List<ActionControl> list = new Vector<ActionControl>();
	    list.add(whatExpressionTypeCtl);
	  		 
	    return list;
	}
	
	@Override
	protected String getScript(Values values) {
		// Returns no script; the result is sent through processDialogOnApply and the controller
		// instead.
		return null;
	}

	@Override
	protected String getTitle() {
      return SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER");
	}

	@Override
	public 	String getArgs() {
			return null;
	}

	@Override
    public void setArgs(
            String args) {
    }
    
	/**
	 * Must be used instead of the base invoke. createControls dereferences redactModel and
	 * redactController and attaches the listener to each control, so all three are assigned here
	 * before super.invoke.
	 */
	public void invoke( RedactModel redactModel, RedactController redactController ) {

		this.redactModel = redactModel;
		this.redactController = redactController;

		this.expressionPropertyChangeListener = new ExpressionPropertyChangeListener( this, this.redactModel, this.redactController);
	
		super.invoke(this.redactModel.getDBObject());
	}
	
	/**
	 * Leaves default mode. It enables the session, comparison and name inputs and the edit
	 * checkbox, clears the default checkbox, and loads the model's advanced expression into the
	 * advanced editor, which it makes editable.
	 */
	public void unsetDefaultExpression() {
		
        userenvCtl.enableUI(true);
        conditionChoiceCtl.enableUI(true);
        otherSchemaCtl.enableUI(true);
        // Clearing this box keeps it in step with the card; setDefaultExpression sets it back.
        defaultEditCheckCtl.set(false);
        editCheckCtl.enableUI( true);
        editCheckCtl.setEditable( true);
        expressionEditorAdvancedCtl.set(redactModel.getAdvancedExpression());
		enableAdvancedEditor();
	}
	
	/**
	 * The reverse of unsetDefaultExpression. It locks the advanced inputs, ticks the default
	 * checkbox, resets the default editor to "1=1", tells the controller to store the default
	 * expression and makes the advanced editor read-only.
	 */
	public void setDefaultExpression() {
		
        userenvCtl.enableUI(false);
        conditionChoiceCtl.enableUI(false);
        otherSchemaCtl.enableUI(false);
        editCheckCtl.enableUI( false);
        editCheckCtl.setEditable( false);
        defaultEditCheckCtl.set(true);
        expressionEditorDefaultCtl.set("1=1");
        redactController.setDefaultExpression();
		disableAdvancedEditor();

	}
	
	public void enableAdvancedEditor() {
		expressionEditorAdvancedCtl.enableUI(true);
		expressionEditorAdvancedCtl.setEditable(true);
	}
	
	public void disableAdvancedEditor() {
		expressionEditorAdvancedCtl.enableUI(false);
		expressionEditorAdvancedCtl.setEditable(false);
	}
	
	/**
	 * Builds a SYS_CONTEXT condition from the model's session label, comparison label and name,
	 * stores it through the controller, and then shows the model's advanced expression in the now
	 * editable editor. getUserEnv and getConditionChoice must be non-null, because equals is
	 * called on them.
	 */
	public void createUserPolicyExpression() {
		
		String userEnv = redactModel.getUserEnv();
		// SESSION_USER and "!=" are the fallbacks when a label matches none of the localized
		// strings below.
		String sessionKind = "SESSION_USER";
		String sessionChoice = "!=";
		
		// session
		if (userEnv.equals(SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_SESSION_USER"))) {
			sessionKind = "SESSION_USER";
		}
		else if (userEnv.equals(SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_SESSION_ROLE"))) {
			sessionKind = "SESSION_ROLE";
		}
		else if (userEnv.equals(SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_SESSION_APPLICATION"))) {
			sessionKind = "APPLICATION_MODULE";
		}
		else if (userEnv.equals(SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_SESSION_CLIENT_IDENTIFIER"))) {
			sessionKind = "CLIENT_IDENTIFIER";
		}
		else if (userEnv.equals(SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_SESSION_CLIENT_INFORMATION"))) {
			sessionKind = "CLIENT_INFORMATION";
		}
		else if (userEnv.equals(SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_SESSION_CLIENT_IP_ADDRESS"))) {
			sessionKind = "CLIENT_IP_ADDRESS";
		}
		else if (userEnv.equals(SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_SESSION_CLIENT_MACHINE_NAME"))) {
			sessionKind = "CLIENT_MACHINE_NAME";
		}

		// !=  or =
		String conditionChoice = redactModel.getConditionChoice();
		if (conditionChoice.equals(SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_USER_CHOICE_ISNOT"))) {
			sessionChoice = "!=";
		}
		else if (conditionChoice.equals(SecurityArb.getString("SECURITY_REDACTION_POLICY_EXPRESSION_BUILDER_USER_CHOICE_IS"))) {
			sessionChoice = "=";
		}
		else {
			sessionChoice = "!=";
		}
		
		// Single quotes are doubled, the SQL escape for a quote inside a quoted literal. For
		// example, the session-role label, IS and a name of HR give SYS_CONTEXT (
		// ''USERENV'',''SESSION_ROLE'' ) =''HR''. There is no space between the operator and the
		// opening quotes.
		String advancedExpression = "SYS_CONTEXT ( ''USERENV'',''" + sessionKind + "''" + " ) " + sessionChoice + "''" + redactModel.getOtherUser() + "''"; 
		
		redactController.setAdvancedExpression(advancedExpression);
		
		enableAdvancedEditor();
		
		// The editor is filled from the model after the controller call, so it shows whatever the
		// controller stored, not the local string.
		expressionEditorAdvancedCtl.set(redactModel.getAdvancedExpression());
	}

    @Override
    protected void processDialogOnApply(JEWTDialog dialog) {
    	// Apply hands the final expression to the controller, which updates the expression for the
    	// dialog.
    	redactController.updateExpressionOnDialog();
    }
}
