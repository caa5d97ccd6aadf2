// Stand-in for Crashlytics' CrashlyticsNativeComponent.
package deferred.crashlytics;

import l7.c0;

public interface CrashlyticsNativeComponent {
    boolean hasCrashDataForSession(String sessionId);

    NativeSessionFileProvider getSessionFileProvider(String sessionId);

    boolean hasCrashDataForCurrentSession();

    void prepareNativeSession(String sessionId, String generator, long startedAtSeconds, c0 sessionData);
}
