// Stand-in for the IDE's query helper: runs SQL whose :NAME placeholders are bound from a map.
package oracle.dbtools.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DBUtil {
    private static final Pattern BIND = Pattern.compile(":([A-Za-z_][A-Za-z0-9_]*)");

    private final Connection connection;
    private boolean raiseError = false;

    private DBUtil(Connection connection) {
        this.connection = connection;
    }

    public static DBUtil getInstance(Connection connection) {
        return new DBUtil(connection);
    }

    /** With true, a failing query throws; otherwise it is reported and gives null. */
    public void setRaiseError(boolean raiseError) {
        this.raiseError = raiseError;
    }

    public ResultSetWrapper executeOracleQuery(String sql, Map<String, Object> binds) {
        List<Object> values = new ArrayList<Object>();
        Matcher m = BIND.matcher(sql);
        StringBuffer jdbcSql = new StringBuffer();
        while (m.find()) {
            if (!binds.containsKey(m.group(1))) {
                throw new IllegalArgumentException("no bind value for :" + m.group(1));
            }
            values.add(binds.get(m.group(1)));
            m.appendReplacement(jdbcSql, "?");
        }
        m.appendTail(jdbcSql);
        try {
            PreparedStatement ps = connection.prepareStatement(jdbcSql.toString());
            for (int i = 0; i < values.size(); i++) {
                ps.setObject(i + 1, values.get(i));
            }
            return new ResultSetWrapper(ps, ps.executeQuery());
        } catch (SQLException e) {
            if (raiseError) {
                throw new IllegalStateException(e);
            }
            e.printStackTrace();
            return null;
        }
    }
}
