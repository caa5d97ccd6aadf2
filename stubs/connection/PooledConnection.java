// Stand-in for okhttp 3.14's RealConnection (its sockets, the allocations holding it, idle time, success count).
package connection;

import java.lang.ref.Reference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class PooledConnection {
    public final List<Reference<ConnectionAllocator>> allocations = new ArrayList<>();
    public Socket rawSocket;
    public Socket socket;
    public long idleAtNanos = Long.MAX_VALUE;
    public boolean noNewExchanges;
    public int successCount;

    /**
     * The sockets are handed in here, while okhttp's connection opens them itself when it
     * connects.
     */
    public PooledConnection(Socket rawSocket, Socket socket) {
        this.rawSocket = rawSocket;
        this.socket = socket;
    }
}
