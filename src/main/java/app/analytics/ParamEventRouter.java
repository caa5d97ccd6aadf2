/*
 * Keeps the logger for parameter events and, on construction, registers an observer with the
 * analytics client that dispatches through it.
 */
package app.analytics;

import measurement.AnalyticsClient;

import logging.EventLogger;

import connector.Connector.AnalyticsListener;

public final class ParamEventRouter {
    public final AnalyticsListener listener;

    public ParamEventRouter(AnalyticsClient analyticsClient, EventLogger listener) {
        this.listener = listener;
        EventParamsListener observer = new EventParamsListener(this);
        analyticsClient.sdk.registerListener(observer);
    }
}
