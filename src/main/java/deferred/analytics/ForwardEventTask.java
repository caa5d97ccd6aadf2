package deferred.analytics;

import a8.a_2;
import a8.b_2;
import l7.c0;

/**
 * Replays one event on the logger taken from the deferred handle, keeping the timestamp captured
 * when the event was first logged.
 */
public final class ForwardEventTask implements a_2.a_3 {
    public final String eventName;
    public final String eventValue;
    public final long timestamp;
    public final c0 params;

    @Override
    public final void e(b_2 deferred) {
        AnalyticsLogger analytics = (AnalyticsLogger) deferred.get();
        analytics.logEvent(eventName, eventValue, timestamp, params);
    }

    public ForwardEventTask(String eventName, String eventValue, long timestamp, c0 params) {
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.timestamp = timestamp;
        this.params = params;
    }
}
