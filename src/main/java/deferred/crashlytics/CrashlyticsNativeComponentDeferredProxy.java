/*
 * Answers native crash queries for a component that may arrive later. Queries read an
 * AtomicReference and fall back to empty answers while it is null, and session preparation is
 * queued on the deferred handle instead of being answered at once.
 */
package deferred.crashlytics;

import com.google.firebase.components.OptionalProvider;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;

import app.compat.TaskWrapper;

import java.util.concurrent.atomic.AtomicReference;

public final class CrashlyticsNativeComponentDeferredProxy implements CrashlyticsNativeComponent {
    /**
     * One shared instance, returned for every session while no delegate is set.
     */
    public static final MissingNativeSessionFileProvider MISSING_NATIVE_SESSION_FILE_PROVIDER = new MissingNativeSessionFileProvider();
    /**
     * Stays null until something sets it; every query method below checks for null first.
     */
    public final AtomicReference<CrashlyticsNativeComponent> delegate = new AtomicReference<>(null);
    /**
     * Must be an OptionalProvider at run time, since both whenAvailable calls cast it.
     */
    public final Deferred<CrashlyticsNativeComponent> deferredNativeComponent;

    public CrashlyticsNativeComponentDeferredProxy(Deferred<CrashlyticsNativeComponent> deferredNativeComponent) {
        // The handler registered next runs through whenAvailable once the component can be
        // provided.
        this.deferredNativeComponent = deferredNativeComponent;
        ((OptionalProvider) this.deferredNativeComponent).whenAvailable(new TaskWrapper(this, 5));
    }

    /**
     * While no delegate is set, the queries fall back: hasCrashDataForSession and
     * hasCrashDataForCurrentSession return false and getSessionFileProvider returns
     * MISSING_NATIVE_SESSION_FILE_PROVIDER.
     */
    @Override
    public final boolean hasCrashDataForSession(String sessionId) {
        // Read once into a local, so the null check and the call use the same instance even if
        // delegate changes in between.
        CrashlyticsNativeComponent nativeComponent = this.delegate.get();
        return nativeComponent != null && nativeComponent.hasCrashDataForSession(sessionId);
    }

    @Override
    public final NativeSessionFileProvider getSessionFileProvider(String sessionId) {
        CrashlyticsNativeComponent nativeComponent = this.delegate.get();
        // The same single read as above.
        return nativeComponent == null ? MISSING_NATIVE_SESSION_FILE_PROVIDER : nativeComponent.getSessionFileProvider(sessionId);
    }

    @Override
    public final boolean hasCrashDataForCurrentSession() {
        CrashlyticsNativeComponent nativeComponent = this.delegate.get();
        return nativeComponent != null && nativeComponent.hasCrashDataForCurrentSession();
    }

    /**
     * Sessions are not dropped when the delegate is null: each one is wrapped in a
     * PrepareNativeSessionTask and handed to the deferred handle.
     */
    @Override
    public final void prepareNativeSession(String sessionId, String generator, long startedAtSeconds, StaticSessionData sessionData) {
        ((OptionalProvider) this.deferredNativeComponent).whenAvailable(new PrepareNativeSessionTask(sessionId, generator, startedAtSeconds, sessionData));
    }

    /**
     * Declares no members of its own.
     */
    public static final class MissingNativeSessionFileProvider implements NativeSessionFileProvider {
    }
}
