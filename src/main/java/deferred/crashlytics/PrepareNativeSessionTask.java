/*
 * Carries one prepareNativeSession call until the component exists: the proxy passes it to
 * whenAvailable, and handle forwards the four saved arguments to the provided component.
 */
package deferred.crashlytics;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Prepares one native session on the component taken from the deferred handle, keeping the start
 * time captured when it was first asked for.
 */
public final class PrepareNativeSessionTask implements Deferred.DeferredHandler {
    public final String sessionId;
    public final String generator;
    public final long startedAtSeconds;
    public final StaticSessionData sessionData;

    @Override
    public final void handle(Provider deferred) {
        // The provider's value is cast to CrashlyticsNativeComponent; any other type throws
        // ClassCastException.
        CrashlyticsNativeComponent nativeComponent = (CrashlyticsNativeComponent) deferred.get();
        nativeComponent.prepareNativeSession(sessionId, generator, startedAtSeconds, sessionData);
    }

    public PrepareNativeSessionTask(String sessionId, String generator, long startedAtSeconds, StaticSessionData sessionData) {
        this.sessionId = sessionId;
        this.generator = generator;
        this.startedAtSeconds = startedAtSeconds;
        this.sessionData = sessionData;
    }
}
