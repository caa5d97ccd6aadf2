// Stand-in for okhttp 3.14's ExchangeFinder (connectingConnection = the connection being set up).
package connection;

public class ExchangeFinder {
    public PooledConnection connectingConnection;
}
