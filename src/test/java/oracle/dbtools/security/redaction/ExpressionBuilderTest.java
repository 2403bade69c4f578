/*
 * Opens the expression builder from the add dialog and checks how its choices reach the dialog's
 * expression field and the script.
 */
package oracle.dbtools.security.redaction;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ExpressionBuilderTest {

	/**
	 * One argument holds three newline-separated steps: the menu action, a policy name, then the
	 * click on the expression icon.
	 */
	private static final String OPEN = "ADD,TABLE\nredaction_policy_name=EMP_POL\nredaction_expression_icon";

	@Test
	void aSessionConditionReachesTheScript() throws Exception {
		String output = HostRun.run("TABLE HR EMPLOYEES", OPEN, "EXPRESSION_BUILDER_TYPE_CARD_PANEL=Advanced",
				"EXPRESSION_BUILDER_SESSION=Session User", "EXPRESSION_BUILDER_SESSION_CHOICE=is not",
				"EXPRESSION_BUILDER_OTHER_SCHEMA_NAME=SCOTT", "ok", "ok");
		// The builder opens on the Default card because the model's expression starts at 1=1.
		assertTrue(output.contains("EXPRESSION_BUILDER_TYPE_CARD_PANEL [Expression Type] = Default"), output);
		// The choice is not gives !=, and the quotes come doubled, as the model holds them.
		String condition = "SYS_CONTEXT ( ''USERENV'',''SESSION_USER'' ) !=''SCOTT''";
		assertTrue(output.contains("EXPRESSION_BUILDER_ADVANCED_EDITOR [Expression] = " + condition), output);
		assertTrue(output.contains("redaction_expression [Expression] = " + condition), output);
		assertTrue(HostRun.scriptOf(output).contains("expression => '" + condition + "',"), output);
	}

	@Test
	void anExpressionTypedByHand() throws Exception {
		String script = HostRun.script("TABLE HR EMPLOYEES", OPEN, "EXPRESSION_BUILDER_TYPE_CARD_PANEL=Advanced",
				"EXPRESSION_BUILDER_EDITOR_ENABLE_CHECKBOX=true", "EXPRESSION_BUILDER_ADVANCED_EDITOR=1=0", "ok", "ok");
		// The check box unlocks the editor, and what is typed there becomes the expression.
		assertTrue(script.contains("expression => '1=0',"), script);
	}

	@Test
	void backToTheDefaultCardRestoresTheDefault() throws Exception {
		String script = HostRun.script("TABLE HR EMPLOYEES", OPEN, "EXPRESSION_BUILDER_TYPE_CARD_PANEL=Advanced",
				"EXPRESSION_BUILDER_OTHER_SCHEMA_NAME=SCOTT", "EXPRESSION_BUILDER_TYPE_CARD_PANEL=Default", "ok", "ok");
		// Going back to Default resets the expression to 1=1, discarding the SCOTT condition.
		assertTrue(script.contains("expression => '1=1',"), script);
	}
}
