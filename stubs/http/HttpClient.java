// Stand-in for okhttp 3.14's OkHttpClient as the connection allocator reads it (connectionPool.delegate = the real pool, eventListenerFactory.listener = the listener for a call).
package http;

import connection.ConnectionPool;

public class HttpClient {
    public final PoolHolder connectionPool = new PoolHolder();
    public final ListenerFactory eventListenerFactory = new ListenerFactory();

    public static class PoolHolder {
        public final Object delegate = new ConnectionPool(5);
    }

    public static class ListenerFactory {
        /**
         * One listener is shared by every call here, while okhttp's factory creates one for each
         * call.
         */
        public final Object listener = new EventListener();
    }
}
