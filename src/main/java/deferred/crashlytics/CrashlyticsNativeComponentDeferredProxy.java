package deferred.crashlytics;

import a8.a_2;
import d7.u_2;
import app.compat.TaskWrapper;
import l7.c0;

import java.util.concurrent.atomic.AtomicReference;

public final class CrashlyticsNativeComponentDeferredProxy implements CrashlyticsNativeComponent {
    public static final MissingNativeSessionFileProvider MISSING_NATIVE_SESSION_FILE_PROVIDER = new MissingNativeSessionFileProvider();
    /**
     * Stays null until something sets it; every query method below checks for null first.
     */
    public final AtomicReference<CrashlyticsNativeComponent> delegate = new AtomicReference<>(null);
    public final a_2<CrashlyticsNativeComponent> deferredNativeComponent;

    public CrashlyticsNativeComponentDeferredProxy(a_2<CrashlyticsNativeComponent> deferredNativeComponent) {
        this.deferredNativeComponent = deferredNativeComponent;
        ((u_2) this.deferredNativeComponent).a(new TaskWrapper(this, 5));
    }

    /**
     * While no delegate is set, the queries fall back: hasCrashDataForSession and
     * hasCrashDataForCurrentSession return false and getSessionFileProvider returns
     * MISSING_NATIVE_SESSION_FILE_PROVIDER.
     */
    @Override
    public final boolean hasCrashDataForSession(String sessionId) {
        CrashlyticsNativeComponent nativeComponent = this.delegate.get();
        return nativeComponent != null && nativeComponent.hasCrashDataForSession(sessionId);
    }

    @Override
    public final NativeSessionFileProvider getSessionFileProvider(String sessionId) {
        CrashlyticsNativeComponent nativeComponent = this.delegate.get();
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
    public final void prepareNativeSession(String sessionId, String generator, long startedAtSeconds, c0 sessionData) {
        ((u_2) this.deferredNativeComponent).a(new PrepareNativeSessionTask(sessionId, generator, startedAtSeconds, sessionData));
    }

    public static final class MissingNativeSessionFileProvider implements NativeSessionFileProvider {
    }
}
