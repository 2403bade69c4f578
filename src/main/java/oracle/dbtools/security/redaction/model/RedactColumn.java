package oracle.dbtools.security.redaction.model;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The stored settings of one redacted column, as its REDACTION_COLUMNS row holds them. The function
 * type keeps the dictionary's form, e.g. PARTIAL REDACTION.
 */
public class RedactColumn {

	private String columnName = null;
	private String functionType = null;
	private String functionParameters = null;
	private String regexpPattern = null;
	private String regexpReplaceString = null;
	private String regexpPosition = null;
	private String regexpOccurrence = null;
	private String regexpMatchParameters = null;
	private String description = null;

	public RedactColumn(ResultSet rs) throws SQLException {
		columnName = rs.getString("COLUMN_NAME");
		functionType = rs.getString("FUNCTION_TYPE");
		functionParameters = rs.getString("FUNCTION_PARAMETERS");
		regexpPattern = rs.getString("REGEXP_PATTERN");
		regexpReplaceString = rs.getString("REGEXP_REPLACE_STRING");
		// Only a regexp column stores position and occurrence. The others get the spinners' lower
		// bounds, since the alter dialog parses both for every column it loads.
		regexpPosition = rs.getObject("REGEXP_POSITION") == null ? "1" : String.valueOf(rs.getInt("REGEXP_POSITION"));
		regexpOccurrence = rs.getObject("REGEXP_OCCURRENCE") == null ? "0" : String.valueOf(rs.getInt("REGEXP_OCCURRENCE"));
		regexpMatchParameters = rs.getString("REGEXP_MATCH_PARAMETER");
		description = rs.getString("COLUMN_DESCRIPTION");
	}

	public String getColumnName() {
		return columnName;
	}

	public String getFunctionType() {
		return functionType;
	}

	public String getFunctionParameters() {
		return functionParameters;
	}

	public String getRegexpPattern() {
		return regexpPattern;
	}

	public String getRegexpReplaceString() {
		return regexpReplaceString;
	}

	public String getRegexpPosition() {
		return regexpPosition;
	}

	public String getRegexpOccurrence() {
		return regexpOccurrence;
	}

	public String getRegexpMatchParameters() {
		return regexpMatchParameters;
	}

	public String getDescription() {
		return description;
	}

	// display variables in debugging console window
	public void print() {
		System.out.println("Debug: RedactColumn " + columnName + ": functionType=" + functionType
				+ ", functionParameters=" + functionParameters + ", regexpPattern=" + regexpPattern
				+ ", regexpReplaceString=" + regexpReplaceString + ", regexpPosition=" + regexpPosition
				+ ", regexpOccurrence=" + regexpOccurrence + ", regexpMatchParameters=" + regexpMatchParameters
				+ ", description=" + description);
	}
}
