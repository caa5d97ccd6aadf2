package deferred.analytics;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Replays one event on the logger taken from the deferred handle, keeping the timestamp captured
 * when the event was first logged.
 */
public final class ForwardEventTask implements Deferred.DeferredHandler {
    public final String eventName;
    public final String eventValue;
    public final long timestamp;
    public final StaticSessionData params;

    @Override
    public final void handle(Provider deferred) {
        AnalyticsLogger analytics = (AnalyticsLogger) deferred.get();
        analytics.logEvent(eventName, eventValue, timestamp, params);
    }

    public ForwardEventTask(String eventName, String eventValue, long timestamp, StaticSessionData params) {
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.timestamp = timestamp;
        this.params = params;
    }
}
