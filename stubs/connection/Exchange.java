// Stand-in for okhttp 3.14's Exchange (codec = its ExchangeCodec, connection() = the connection it runs on).
package connection;

public class Exchange {
    public final Codec codec = new Codec();
    public final PooledConnection pooledConnection;

    /**
     * Only the connection is taken here, while okhttp's Exchange also takes its call, listener,
     * finder and codec.
     */
    public Exchange(PooledConnection connection) {
        this.pooledConnection = connection;
    }

    public PooledConnection connection() {
        return pooledConnection;
    }

    public class Codec {
        public void cancel() {
            internal.Util.closeQuietly(pooledConnection.rawSocket);
        }
    }
}
