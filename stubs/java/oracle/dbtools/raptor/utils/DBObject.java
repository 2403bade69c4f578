// Stand-in for the IDE's handle on a selected database object: connection, schema, object and child (column) name.
package oracle.dbtools.raptor.utils;

import java.sql.Connection;

public class DBObject {
    private final Connection connection;
    private final String schemaName;
    private final String objectName;
    private final String childName;

    public DBObject(Connection connection, String schemaName, String objectName, String childName) {
        this.connection = connection;
        this.schemaName = schemaName;
        this.objectName = objectName;
        this.childName = childName;
    }

    public Connection getConnection() {
        return connection;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getChildName() {
        return childName;
    }
}
