// Stand-in for Crashlytics' CrashlyticsNativeComponent (isEnabled = has crash data for a session, getLogger = session files, isAvailable = data for the current session, logEvent = prepare a native session).
package deferred.analytics;

import l7.c0;

public interface AnalyticsLogger {
    boolean isEnabled(String sessionId);

    EventLogger getLogger(String sessionId);

    boolean isAvailable();

    void logEvent(String sessionId, String generator, long startedAtSeconds, c0 sessionData);
}
