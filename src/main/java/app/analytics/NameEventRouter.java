/*
 * Holds the set of event names to forward and the logger that receives them, and on construction
 * registers an observer with the analytics client that reads both.
 */
package app.analytics;

import java.util.HashSet;

import measurement.AnalyticsClient;

import logging.EventLogger;

import connector.Connector.AnalyticsListener;

public final class NameEventRouter {
    public final HashSet eventNames;
    public final AnalyticsListener listener;

    public NameEventRouter(AnalyticsClient analyticsClient, EventLogger listener) {
        this.listener = listener;
        eventNames = new HashSet();
        // Both fields are assigned before registering, so an event delivered at once already finds
        // the set and the logger; the set starts empty, so nothing is forwarded until names are
        // added.
        EventNameListener observer = new EventNameListener(this);
        analyticsClient.sdk.registerListener(observer);
    }
}
