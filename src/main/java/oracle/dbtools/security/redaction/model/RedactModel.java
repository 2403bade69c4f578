package oracle.dbtools.security.redaction.model;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dbtools.db.DBUtil;
import oracle.dbtools.db.ResultSetWrapper;
import oracle.dbtools.raptor.utils.DBObject;
import oracle.dbtools.security.redaction.dialogs.RedactConstants;

/**
 * The state of one redaction dialog: the selected object's stored policy, its redacted columns and
 * all its columns, read from the dictionary, then whatever the controller copies in from the
 * controls. It starts from what the dialogs show at open. The function type and the alter action
 * are held as DBMS_REDACT constants, e.g. DBMS_REDACT.PARTIAL.
 */
public class RedactModel {

	private static final String POLICY_QUERY = "SELECT POLICY_NAME, POLICY_DESCRIPTION, EXPRESSION, ENABLE FROM REDACTION_POLICIES WHERE OBJECT_OWNER = :OWNER AND OBJECT_NAME = :OBJECT";
	private static final String REDACTED_COLUMNS_QUERY = "SELECT * FROM REDACTION_COLUMNS WHERE OBJECT_OWNER = :OWNER AND OBJECT_NAME = :OBJECT ORDER BY COLUMN_NAME";
	private static final String ALL_COLUMNS_QUERY = "SELECT COLUMN_NAME FROM ALL_TAB_COLUMNS WHERE OWNER = :OWNER AND TABLE_NAME = :OBJECT ORDER BY COLUMN_ID";

	// The same five function types as RedactConstants.REDACTION_FUNCTION_TYPES, in the same order:
	// as the dictionary stores them, and as DBMS_REDACT names them.
	private static final List<String> DATABASE_FUNCTION_TYPES = Arrays.asList("NO REDACTION", "FULL REDACTION",
			"PARTIAL REDACTION", "RANDOM REDACTION", "REGEXP REDACTION");
	private static final List<String> DBMS_FUNCTION_TYPES = Arrays.asList("DBMS_REDACT.NONE", "DBMS_REDACT.FULL",
			"DBMS_REDACT.PARTIAL", "DBMS_REDACT.RANDOM", "DBMS_REDACT.REGEXP");

	private DBObject dbObject = null;

	private String schemaName = null;
	private String objectName = null;
	private String policyName = null;
	private String policyDescription = null;
	private String enabled = "true";

	private String columnName = null;
	private String columnDescription = null;
	private String oldColumnName = null;

	private String actionType = null;
	private String functionType = DBMS_FUNCTION_TYPES.get(0);
	private String oldFunctionType = null;
	private String isRegexp = "false";
	// one slot per function type, in the order of DBMS_FUNCTION_TYPES
	private String[] functionParameters = new String[DBMS_FUNCTION_TYPES.size()];

	private String regexpPattern = null;
	private String regexpReplaceString = null;
	private String regexpPosition = "1";
	private String regexpOccurrence = "0";
	private String regexpMatchParameter = null;

	// Expressions are held with their quotes doubled, as the expression builder writes them.
	private String expression = "1=1";
	private String advancedExpression = null;
	private String expressionType = null;
	private String userEnv = null;
	private String conditionChoice = null;
	private String otherUser = null;

	private List<RedactColumn> redactedColumns = new ArrayList<RedactColumn>();
	private List<String> allColumnNames = new ArrayList<String>();

	public RedactModel(DBObject dbo) {
		dbObject = dbo;
		schemaName = dbo.getSchemaName();
		objectName = dbo.getObjectName();
		columnName = dbo.getChildName();

		try {
			load();
		} catch (SQLException e) {
			throw new IllegalStateException("cannot read the redaction policy of " + schemaName + "." + objectName, e);
		}

		// A redacted column selected in the navigator opens on its stored settings, to be
		// modified; any other column can only be added.
		RedactColumn rc = findOldColumnDetails(columnName);
		if (rc != null) {
			actionType = "DBMS_REDACT.MODIFY_COLUMN";
			columnDescription = rc.getDescription();
			functionType = convertToDBMS_Constant(rc.getFunctionType());
			isRegexp = String.valueOf(functionType.equals("DBMS_REDACT.REGEXP"));
			setFunctionParameters(rc.getFunctionParameters());
			regexpPattern = rc.getRegexpPattern();
			regexpReplaceString = rc.getRegexpReplaceString();
			regexpPosition = rc.getRegexpPosition();
			regexpOccurrence = rc.getRegexpOccurrence();
			regexpMatchParameter = rc.getRegexpMatchParameters();
		} else {
			actionType = "DBMS_REDACT.ADD_COLUMN";
		}

		advancedExpression = expression;
		expressionType = expression.equals("1=1") ? RedactConstants.REDACTION_EXPRESSION_BUILDER_DEFAULT_PANEL_TYPE
				: RedactConstants.REDACTION_EXPRESSION_BUILDER_ADVANCED_PANEL_TYPE;
	}

	private interface RowReader {
		void read(ResultSet rs) throws SQLException;
	}

	private void load() throws SQLException {
		DBUtil dbutil = DBUtil.getInstance(dbObject.getConnection());
		dbutil.setRaiseError(true);
		Map<String, Object> binds = new HashMap<String, Object>();
		binds.put("OWNER", schemaName);
		binds.put("OBJECT", objectName);

		query(dbutil, POLICY_QUERY, binds, rs -> {
			policyName = rs.getString("POLICY_NAME");
			policyDescription = rs.getString("POLICY_DESCRIPTION");
			enabled = String.valueOf("YES".equals(rs.getString("ENABLE")));
			expression = rs.getString("EXPRESSION").replace("'", "''");
		});
		query(dbutil, REDACTED_COLUMNS_QUERY, binds, rs -> redactedColumns.add(new RedactColumn(rs)));
		query(dbutil, ALL_COLUMNS_QUERY, binds, rs -> allColumnNames.add(rs.getString("COLUMN_NAME")));
	}

	private static void query(DBUtil dbutil, String sql, Map<String, Object> binds, RowReader reader) throws SQLException {
		ResultSetWrapper rsw = dbutil.executeOracleQuery(sql, binds);
		try {
			ResultSet rs = rsw.getResultSet();
			while (rs.next()) {
				reader.read(rs);
			}
		} finally {
			rsw.close();
		}
	}

	public DBObject getDBObject() {
		return dbObject;
	}

	// ---- columns ----

	/** All columns of the object, in column order; null when it has none. */
	public String[] getAllColumnNames() {
		return toArray(allColumnNames);
	}

	/**
	 * The redacted columns; null when there are none. With a column selected in the navigator, only
	 * that column can be listed.
	 */
	public String[] getRedactedColumnNames() {
		List<String> names = new ArrayList<String>();
		for (RedactColumn rc : redactedColumns) {
			if (isSelectable(rc.getColumnName())) {
				names.add(rc.getColumnName());
			}
		}
		return toArray(names);
	}

	/** The columns not redacted yet, in column order; null when there are none. */
	public String[] getNonRedactedColumnNames() {
		List<String> names = new ArrayList<String>();
		for (String name : allColumnNames) {
			if (findOldColumnDetails(name) == null && isSelectable(name)) {
				names.add(name);
			}
		}
		return toArray(names);
	}

	private boolean isSelectable(String name) {
		return dbObject.getChildName() == null || dbObject.getChildName().equals(name);
	}

	private static String[] toArray(List<String> names) {
		return names.isEmpty() ? null : names.toArray(new String[0]);
	}

	/** The stored settings of a redacted column, or null when the column is not redacted. */
	public RedactColumn findOldColumnDetails(String name) {
		for (RedactColumn rc : redactedColumns) {
			if (rc.getColumnName().equals(name)) {
				return rc;
			}
		}
		return null;
	}

	public String getColumnDescriptionForGivenColumn(String name) {
		RedactColumn rc = findOldColumnDetails(name);
		return rc == null ? null : rc.getDescription();
	}

	// ---- function types ----

	/** A stored function type, e.g. PARTIAL REDACTION, as the dialog names it; null when unknown. */
	public String convertDatabaseToModelConstant(String databaseFunctionType) {
		int i = DATABASE_FUNCTION_TYPES.indexOf(databaseFunctionType);
		return i < 0 ? null : RedactConstants.REDACTION_FUNCTION_TYPES[i];
	}

	/** A stored function type, e.g. PARTIAL REDACTION, as DBMS_REDACT.PARTIAL; null when unknown. */
	public String convertToDBMS_Constant(String databaseFunctionType) {
		int i = DATABASE_FUNCTION_TYPES.indexOf(databaseFunctionType);
		return i < 0 ? null : DBMS_FUNCTION_TYPES.get(i);
	}

	/** Takes the function type as the dialog names it and holds it as its DBMS_REDACT constant. */
	public void setFunctionType(String dialogFunctionType) {
		functionType = DBMS_FUNCTION_TYPES.get(Arrays.asList(RedactConstants.REDACTION_FUNCTION_TYPES).indexOf(dialogFunctionType));
	}

	public String getFunctionType() {
		return functionType;
	}

	/** The parameters of the current function type. */
	public String getFunctionParameters() {
		return functionParameters[DBMS_FUNCTION_TYPES.indexOf(functionType)];
	}

	public void setFunctionParameters(String parameters) {
		functionParameters[DBMS_FUNCTION_TYPES.indexOf(functionType)] = parameters;
	}

	public void setFunctionParameterNone(String parameters) {
		functionParameters[0] = parameters;
	}

	public void setFunctionParameterFull(String parameters) {
		functionParameters[1] = parameters;
	}

	public void setFunctionParameterPartial(String parameters) {
		functionParameters[2] = parameters;
	}

	public void setFunctionParameterRandom(String parameters) {
		functionParameters[3] = parameters;
	}

	public String isRegexp() {
		return isRegexp;
	}

	public void setIsRegexp(String isRegexp) {
		this.isRegexp = isRegexp;
	}

	public void setOldFunctionType(String oldFunctionType) {
		this.oldFunctionType = oldFunctionType;
	}

	// ---- expression ----

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setDefaultExpression() {
		expression = "1=1";
	}

	public String getAdvancedExpression() {
		return advancedExpression;
	}

	/** The advanced expression becomes the policy's expression as well. */
	public void setAdvancedExpression(String advancedExpression) {
		this.advancedExpression = advancedExpression;
		expression = advancedExpression;
	}

	public String getExpressionType() {
		return expressionType;
	}

	public void setExpressionType(String expressionType) {
		this.expressionType = expressionType;
	}

	public String getUserEnv() {
		return userEnv;
	}

	public void setUserEnv(String userEnv) {
		this.userEnv = userEnv;
	}

	public String getConditionChoice() {
		return conditionChoice;
	}

	public void setConditionChoice(String conditionChoice) {
		this.conditionChoice = conditionChoice;
	}

	public String getOtherUser() {
		return otherUser;
	}

	public void setOtherUser(String otherUser) {
		this.otherUser = otherUser;
	}

	// ---- plain values ----

	public String getSchemaName() {
		return schemaName;
	}

	public void setSchemaName(String schemaName) {
		this.schemaName = schemaName;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public String getPolicyName() {
		return policyName;
	}

	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}

	public String getPolicyDescription() {
		return policyDescription;
	}

	public void setPolicyDescription(String policyDescription) {
		this.policyDescription = policyDescription;
	}

	/** "true" or "false". */
	public String isEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setOldColumnName(String oldColumnName) {
		this.oldColumnName = oldColumnName;
	}

	public String getColumnDescription() {
		return columnDescription;
	}

	public void setColumnDescription(String columnDescription) {
		this.columnDescription = columnDescription;
	}

	public String getActionType() {
		return actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	public String getRegexpPattern() {
		return regexpPattern;
	}

	public void setRegexpPattern(String regexpPattern) {
		this.regexpPattern = regexpPattern;
	}

	public String getRegexpReplaceString() {
		return regexpReplaceString;
	}

	public void setRegexpReplaceString(String regexpReplaceString) {
		this.regexpReplaceString = regexpReplaceString;
	}

	public String getRegexpPosition() {
		return regexpPosition;
	}

	public void setRegexpPosition(String regexpPosition) {
		this.regexpPosition = regexpPosition;
	}

	public String getRegexpOccurrence() {
		return regexpOccurrence;
	}

	public void setRegexpOccurrence(String regexpOccurrence) {
		this.regexpOccurrence = regexpOccurrence;
	}

	public String getRegexpMatchParameter() {
		return regexpMatchParameter;
	}

	public void setRegexpMatchParameter(String regexpMatchParameter) {
		this.regexpMatchParameter = regexpMatchParameter;
	}

	// display variables in debugging console window
	public void printModel() {
		System.out.println("Debug: RedactModel schema=" + schemaName + ", object=" + objectName + ", policy=" + policyName
				+ ", policyDescription=" + policyDescription + ", enabled=" + enabled + ", column=" + columnName
				+ ", columnDescription=" + columnDescription + ", oldColumn=" + oldColumnName + ", action=" + actionType
				+ ", functionType=" + functionType + ", oldFunctionType=" + oldFunctionType + ", isRegexp=" + isRegexp
				+ ", functionParameters=" + Arrays.toString(functionParameters) + ", regexpPattern=" + regexpPattern
				+ ", regexpReplaceString=" + regexpReplaceString + ", regexpPosition=" + regexpPosition
				+ ", regexpOccurrence=" + regexpOccurrence + ", regexpMatchParameter=" + regexpMatchParameter
				+ ", expression=" + expression + ", advancedExpression=" + advancedExpression + ", expressionType="
				+ expressionType + ", userEnv=" + userEnv + ", conditionChoice=" + conditionChoice + ", otherUser="
				+ otherUser);
	}
}
