package deferred.crashlytics;

import a8.a_2;
import a8.b_2;
import l7.c0;

/**
 * Prepares one native session on the component taken from the deferred handle, keeping the start
 * time captured when it was first asked for.
 */
public final class PrepareNativeSessionTask implements a_2.a_3 {
    public final String sessionId;
    public final String generator;
    public final long startedAtSeconds;
    public final c0 sessionData;

    @Override
    public final void e(b_2 deferred) {
        CrashlyticsNativeComponent nativeComponent = (CrashlyticsNativeComponent) deferred.get();
        nativeComponent.prepareNativeSession(sessionId, generator, startedAtSeconds, sessionData);
    }

    public PrepareNativeSessionTask(String sessionId, String generator, long startedAtSeconds, c0 sessionData) {
        this.sessionId = sessionId;
        this.generator = generator;
        this.startedAtSeconds = startedAtSeconds;
        this.sessionData = sessionData;
    }
}
