/*
 * Drives the alter dialog from table, column and view nodes and checks the
 * DBMS_REDACT.ALTER_POLICY script it yields. Each step after the node and the menu action sets a
 * control by name, clicks one or presses ok. Where a control is set twice, the last value is the
 * one expected. Tests that call run search its output for control values and refusals before
 * reading the script through scriptOf.
 */
package oracle.dbtools.security.redaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AlterPolicyTest {

	/**
	 * These are the three object parameters that open every ALTER_POLICY call, with CUST_POL as
	 * the policy stored for HR.CUSTOMERS.
	 */
	private static final String HEAD = "BEGIN DBMS_REDACT.ALTER_POLICY( object_schema => 'HR', object_name => 'CUSTOMERS', policy_name => 'CUST_POL', ";

	@Test
	void untouchedItAddsTheFirstColumnWithoutRedaction() throws Exception {
		// A table node has no child column, so the model starts at DBMS_REDACT.ADD_COLUMN with the
		// first function type, DBMS_REDACT.NONE, and ID is expected as the column.
		String script = HostRun.script("TABLE HR CUSTOMERS", "ALTER,TABLE", "ok");
		assertTrue(script.startsWith(HEAD + "action => DBMS_REDACT.ADD_COLUMN, column_name => 'ID', "
				+ "function_type => DBMS_REDACT.NONE,"), script);
	}

	@Test
	void addColumn() throws Exception {
		String script = HostRun.script("TABLE HR CUSTOMERS", "ALTER,TABLE", "redaction_column_name=CARD_NO",
				"redaction_column_name=PHONE", "redaction_function_type_card_panel=Full", "ok");
		assertTrue(script.startsWith(HEAD + "action => DBMS_REDACT.ADD_COLUMN, column_name => 'PHONE', "
				+ "function_type => DBMS_REDACT.FULL,"), script);
	}

	@Test
	void modifyColumnLoadsTheStoredRegularExpression() throws Exception {
		String output = HostRun.run("TABLE HR CUSTOMERS", "ALTER,TABLE", "redaction_alter_action=Modify column",
				"redaction_column_name=EMAIL", "redaction_regexp_occurrence=2", "ok");
		// Redacted columns are listed by name, so after switching to Modify column the control
		// shows CARD_NO before EMAIL is chosen.
		assertTrue(output.contains("redaction_column_name [Column] = CARD_NO"), output);
		assertTrue(output.contains("redaction_regexp_match_parameter [Match Parameter] = i"), output);
		String script = HostRun.scriptOf(output);
		// EMAIL's stored regexp settings fill the script, and only the occurrence was changed, to
		// 2. Position and occurrence go unquoted, no function_parameters appear, and
		// column_description comes last, as the alter order puts it.
		assertEquals(HEAD + "action => DBMS_REDACT.MODIFY_COLUMN, column_name => 'EMAIL', "
				+ "function_type => DBMS_REDACT.REGEXP, expression => '1=1', "
				+ "regexp_pattern => '([A-Za-z0-9._%+-]+)@([A-Za-z0-9.-]+\\.[A-Za-z]{2,4})', "
				+ "regexp_replace_string => 'xxxx@\\2', regexp_position => 1, regexp_occurrence => 2, "
				+ "regexp_match_parameter => 'i', column_description => 'mail address'); END;", script);
	}

	@Test
	void dropColumn() throws Exception {
		String script = HostRun.script("TABLE HR CUSTOMERS", "ALTER,TABLE", "redaction_alter_action=Drop column",
				"redaction_column_name=EMAIL", "redaction_column_name=CARD_NO", "ok");
		assertTrue(script.startsWith(HEAD + "action => DBMS_REDACT.DROP_COLUMN, column_name => 'CARD_NO',"), script);
	}

	@Test
	void modifyExpressionUnlocksTheBuilder() throws Exception {
		String output = HostRun.run("TABLE HR CUSTOMERS", "ALTER,TABLE", "redaction_expression_icon",
				"redaction_alter_action=Modify expression", "redaction_expression_icon",
				"EXPRESSION_BUILDER_TYPE_CARD_PANEL=Advanced", "EXPRESSION_BUILDER_SESSION=Session Role",
				"EXPRESSION_BUILDER_SESSION_CHOICE=is", "EXPRESSION_BUILDER_OTHER_SCHEMA_NAME=HR_ADMIN", "ok", "ok");
		// The icon is refused while the action is still ADD_COLUMN and accepted after Modify
		// expression.
		assertTrue(output.contains("refused: redaction_expression_icon is disabled"), output);
		assertTrue(output.contains("action => DBMS_REDACT.MODIFY_EXPRESSION"), output);
		// The choice is gives =, and the quotes the builder doubled stay doubled inside the
		// script's outer quotes.
		assertTrue(output.contains("expression => 'SYS_CONTEXT ( ''USERENV'',''SESSION_ROLE'' ) =''HR_ADMIN'''"), output);
	}

	@Test
	void theColumnMenuOpensOnItsStoredSettings() throws Exception {
		// CARD_NO is redacted, so the column node opens as MODIFY_COLUMN on its stored PARTIAL
		// settings. The parameters, commas and all, go out as one quoted text.
		String modify = HostRun.script("COLUMN HR CUSTOMERS CARD_NO", "ALTER,COLUMN", "ok");
		assertTrue(modify.startsWith(HEAD + "action => DBMS_REDACT.MODIFY_COLUMN, column_name => 'CARD_NO', "
				+ "function_type => DBMS_REDACT.PARTIAL, "
				+ "function_parameters => 'VVVVFVVVVFVVVVFVVVV,VVVV-VVVV-VVVV-VVVV,*,1,12',"), modify);

		// EMAIL sorts after CARD_NO, so only a list kept to the selected column drops it
		String drop = HostRun.script("COLUMN HR CUSTOMERS EMAIL", "ALTER,COLUMN", "redaction_alter_action=Drop column", "ok");
		assertTrue(drop.startsWith(HEAD + "action => DBMS_REDACT.DROP_COLUMN, column_name => 'EMAIL',"), drop);
	}

	@Test
	void aViewWorksAsATable() throws Exception {
		String script = HostRun.script("VIEW HR CUSTOMER_CONTACTS", "ALTER,VIEW", "ok");
		assertTrue(script.startsWith("BEGIN DBMS_REDACT.ALTER_POLICY( object_schema => 'HR', object_name => 'CUSTOMER_CONTACTS', "
				+ "policy_name => 'CONTACT_POL', action => DBMS_REDACT.ADD_COLUMN, column_name => 'ID',"), script);
		// The view's stored expression keeps its own spacing; load doubles its quotes and
		// addFunction wraps it in quotes.
		assertTrue(script.contains("expression => 'SYS_CONTEXT(''USERENV'',''SESSION_USER'') != ''HR'''"), script);
	}
}
