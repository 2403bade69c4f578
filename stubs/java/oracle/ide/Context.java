// Stand-in for the IDE's context: it carries the database object selected in the navigator.
package oracle.ide;

import oracle.dbtools.raptor.utils.DBObject;

public class Context {
    private final DBObject dbObject;

    public Context(DBObject dbObject) {
        this.dbObject = dbObject;
    }

    public DBObject getDBObject() {
        return dbObject;
    }
}
