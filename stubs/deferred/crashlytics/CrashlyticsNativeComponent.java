// Stand-in for Crashlytics' CrashlyticsNativeComponent.
package deferred.crashlytics;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public interface CrashlyticsNativeComponent {
    boolean hasCrashDataForSession(String sessionId);

    NativeSessionFileProvider getSessionFileProvider(String sessionId);

    boolean hasCrashDataForCurrentSession();

    void prepareNativeSession(String sessionId, String generator, long startedAtSeconds, StaticSessionData sessionData);
}
