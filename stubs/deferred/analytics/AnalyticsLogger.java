// Stand-in for Crashlytics' CrashlyticsNativeComponent (isEnabled = has crash data for a session, getLogger = session files, isAvailable = data for the current session, logEvent = prepare a native session).
package deferred.analytics;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public interface AnalyticsLogger {
    boolean isEnabled(String sessionId);

    EventLogger getLogger(String sessionId);

    boolean isAvailable();

    void logEvent(String sessionId, String generator, long startedAtSeconds, StaticSessionData sessionData);
}
