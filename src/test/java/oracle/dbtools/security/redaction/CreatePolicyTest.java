/*
 * Drives the add dialog from table and column nodes and checks the DBMS_REDACT.ADD_POLICY script.
 * The parameters come in the order getCreateRedactScript writes them: the object's three, the
 * policy description, the column, the column description, the function, enable, then any regexp
 * parameters.
 */
package oracle.dbtools.security.redaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CreatePolicyTest {

	@Test
	void partialRedactionOfAColumn() throws Exception {
		String script = HostRun.script("TABLE HR EMPLOYEES", "ADD,TABLE", "redaction_policy_name=EMP_POL",
				"redaction_column_name=SALARY", "redaction_function_type_card_panel=Partial",
				"redaction_function_parameters_partial=9,1,5", "ok");
		// No descriptions were set, so both are left out; the expression and enable come from the
		// model's defaults, 1=1 and true.
		assertEquals("BEGIN DBMS_REDACT.ADD_POLICY( object_schema => 'HR', object_name => 'EMPLOYEES', "
				+ "policy_name => 'EMP_POL', column_name => 'SALARY', function_type => DBMS_REDACT.PARTIAL, "
				+ "function_parameters => '9,1,5', expression => '1=1', enable => TRUE); END;", script);
	}

	@Test
	void regularExpressionGivesItsFiveParameters() throws Exception {
		String script = HostRun.script("TABLE HR EMPLOYEES", "ADD,TABLE", "redaction_policy_name=EMP_POL",
				"redaction_function_type_card_panel=Regular Expression", "redaction_regexp_pattern=(\\d{3})-(\\d{2})",
				"redaction_regexp_replace_string=XXX-\\2", "redaction_regexp_position=2",
				"redaction_regexp_occurrence=1", "redaction_regexp_match_parameter=i", "ok");
		// No column was chosen, so the first column, EMPLOYEE_ID, is expected.
		assertTrue(script.contains("column_name => 'EMPLOYEE_ID', function_type => DBMS_REDACT.REGEXP, expression"), script);
		// The regexp five close the script, after enable. Backslashes pass through unchanged
		// because addText doubles only quotes, and position and occurrence stay unquoted.
		assertTrue(script.endsWith("regexp_pattern => '(\\d{3})-(\\d{2})', regexp_replace_string => 'XXX-\\2', "
				+ "regexp_position => 2, regexp_occurrence => 1, regexp_match_parameter => 'i'); END;"), script);
	}

	@Test
	void leavingRegularExpressionDropsItsParameters() throws Exception {
		String script = HostRun.script("TABLE HR EMPLOYEES", "ADD,TABLE", "redaction_policy_name=EMP_POL",
				"redaction_function_type_card_panel=Partial", "redaction_function_parameters_partial=9,1,5",
				"redaction_function_type_card_panel=Regular Expression", "redaction_regexp_pattern=x",
				"redaction_function_type_card_panel=Full", "ok");
		assertTrue(script.contains("function_type => DBMS_REDACT.FULL, expression => '1=1'"), script);
		// Parameters are kept per function type and FULL's slot was never filled, so the partial
		// 9,1,5 is not written. The regexp pattern is dropped once Regular Expression is left.
		assertFalse(script.contains("function_parameters") || script.contains("regexp_"), script);
	}

	@Test
	void textsAreQuotedAndClearedFieldsLeftOut() throws Exception {
		String script = HostRun.script("TABLE HR EMPLOYEES", "ADD,TABLE", "redaction_policy_name=EMP_POL",
				"redaction_column_description=it's", "redaction_policy_description=gone",
				"redaction_policy_description=", "redaction_policy_enabled=false", "ok");
		assertTrue(script.contains("column_description => 'it''s'"), script);
		assertTrue(script.contains("enable => FALSE"), script);
		// The policy description was set and then emptied, so it is left out, as addText drops
		// empty text.
		assertFalse(script.contains("policy_description"), script);
	}

	@Test
	void theColumnMenuLocksItsColumn() throws Exception {
		String output = HostRun.run("COLUMN HR EMPLOYEES SSN", "ADD,COLUMN", "redaction_column_name=NAME",
				"redaction_policy_name=SSN_POL", "redaction_function_type_card_panel=Full", "ok");
		// The column node fixes the column, so choosing NAME is refused and SSN stays.
		assertTrue(output.contains("refused: redaction_column_name is read-only"), output);
		assertTrue(output.contains("column_name => 'SSN'"), output);
	}
}
