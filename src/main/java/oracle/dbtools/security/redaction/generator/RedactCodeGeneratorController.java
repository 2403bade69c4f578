/*
 * Each public method builds one PL/SQL block. The object's schema, name and policy name always
 * lead, from objectParameters, and each script adds its own parameters after them in a fixed
 * order. The model is read afresh on every call, so a script shows the model as it stands at that
 * moment. addText quotes its value, while addValue writes it as given, so constants such as
 * DBMS_REDACT.FULL and numbers stay unquoted.
 */
package oracle.dbtools.security.redaction.generator;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.security.redaction.model.RedactModel;

/**
 * Turns the model into DBMS_REDACT calls in named notation, wrapped in BEGIN ... END;. Text values
 * are quoted with their quotes doubled, except the expression, which the model already holds with
 * doubled quotes. A parameter whose value is null, or an empty text, is left out.
 */
public class RedactCodeGeneratorController {

	private RedactModel model = null;

	public RedactCodeGeneratorController(RedactModel model) {
		this.model = model;
	}

	/**
	 * After the object's three parameters come the policy description, the column, the column
	 * description, the function, enable and then the regexp five. enable is TRUE only when
	 * isEnabled parses as true, ignoring case; null or any other text gives FALSE.
	 */
	public String getCreateRedactScript() {
		List<String> params = objectParameters();
		addText(params, "policy_description", model.getPolicyDescription());
		addText(params, "column_name", model.getColumnName());
		addText(params, "column_description", model.getColumnDescription());
		addFunction(params);
		addValue(params, "enable", Boolean.parseBoolean(model.isEnabled()) ? "TRUE" : "FALSE");
		addRegexp(params);
		return call("DBMS_REDACT.ADD_POLICY", params);
	}

	public String getAlterRedactScript() {
		List<String> params = objectParameters();
		addValue(params, "action", model.getActionType());
		addText(params, "column_name", model.getColumnName());
		addFunction(params);
		addRegexp(params);
		addText(params, "policy_description", model.getPolicyDescription());
		addText(params, "column_description", model.getColumnDescription());
		return call("DBMS_REDACT.ALTER_POLICY", params);
	}

	public String getDropRedactScript() {
		return call("DBMS_REDACT.DROP_POLICY", objectParameters());
	}

	public String getEnableDisableRedactScript() {
		// A null or non-true state picks DISABLE_POLICY.
		String procedure = Boolean.parseBoolean(model.isEnabled()) ? "DBMS_REDACT.ENABLE_POLICY" : "DBMS_REDACT.DISABLE_POLICY";
		return call(procedure, objectParameters());
	}

	private List<String> objectParameters() {
		List<String> params = new ArrayList<String>();
		addText(params, "object_schema", model.getSchemaName());
		addText(params, "object_name", model.getObjectName());
		addText(params, "policy_name", model.getPolicyName());
		return params;
	}

	private void addFunction(List<String> params) {
		addValue(params, "function_type", model.getFunctionType());
		addText(params, "function_parameters", model.getFunctionParameters());
		// The expression goes through addValue, not addText, so the quotes the model already
		// doubled are not doubled again: SYS_CONTEXT(''USERENV'',''SESSION_USER'') becomes
		// expression => 'SYS_CONTEXT(''USERENV'',''SESSION_USER'')'. Only null is left out; an
		// empty expression gives ''.
		addValue(params, "expression", model.getExpression() == null ? null : "'" + model.getExpression() + "'");
	}

	private void addRegexp(List<String> params) {
		if (Boolean.parseBoolean(model.isRegexp())) {
			addText(params, "regexp_pattern", model.getRegexpPattern());
			addText(params, "regexp_replace_string", model.getRegexpReplaceString());
			addValue(params, "regexp_position", model.getRegexpPosition());
			addValue(params, "regexp_occurrence", model.getRegexpOccurrence());
			addText(params, "regexp_match_parameter", model.getRegexpMatchParameter());
		}
	}

	private static void addText(List<String> params, String name, String value) {
		// Empty text is left out just like null, and it's becomes 'it''s'.
		if (value != null && value.length() > 0) {
			params.add(name + " => '" + value.replace("'", "''") + "'");
		}
	}

	private static void addValue(List<String> params, String name, String value) {
		if (value != null) {
			params.add(name + " => " + value);
		}
	}

	private static String call(String procedure, List<String> params) {
		// With two parameters this gives BEGIN, then the procedure name and an opening
		// parenthesis, each parameter on its own indented line with a comma between them, then );
		// and END;.
		return "BEGIN\n  " + procedure + "(\n    " + String.join(",\n    ", params) + ");\nEND;";
	}
}
