// Stand-in for the IDE's connection registry: lock and unlock guard a connection against use by two threads at once.
package oracle.dbtools.raptor.utils;

import java.sql.Connection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Connections {
    private static final Connections INSTANCE = new Connections();
    private final Map<Connection, ReentrantLock> locks = new ConcurrentHashMap<Connection, ReentrantLock>();

    public static Connections getInstance() {
        return INSTANCE;
    }

    public boolean lock(Connection connection) {
        return locks.computeIfAbsent(connection, c -> new ReentrantLock()).tryLock();
    }

    public void unlock(Connection connection) {
        locks.get(connection).unlock();
    }
}
