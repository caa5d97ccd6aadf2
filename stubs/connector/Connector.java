// Stand-in for Firebase Analytics' AnalyticsConnector; AnalyticsListener = AnalyticsConnectorListener.
package connector;

public interface Connector {
    interface AnalyticsListener {
    }
}
