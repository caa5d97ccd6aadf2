// Stand-in for okhttp 3.14's RealConnectionPool (the pooled connections and the idle limit).
package connection;

import java.util.ArrayDeque;
import java.util.Deque;

public class ConnectionPool {
    public final int maxIdleConnections;
    public final Deque<PooledConnection> connections = new ArrayDeque<>();

    /**
     * Unlike okhttp's pool, no keep-alive duration is taken here and nothing is ever evicted.
     */
    public ConnectionPool(int maxIdleConnections) {
        this.maxIdleConnections = maxIdleConnections;
    }
}
