package deferred.analytics;

import com.google.firebase.components.OptionalProvider;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;

import app.compat.TaskWrapper;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredAnalytics implements AnalyticsLogger {
    public static final NoOpLogger NO_OP = new NoOpLogger();
    /**
     * Stays null until something sets it; every query method below checks for null first.
     */
    public final AtomicReference<AnalyticsLogger> delegate = new AtomicReference<>(null);
    public final Deferred<AnalyticsLogger> deferredLogger;

    public DeferredAnalytics(Deferred<AnalyticsLogger> deferredLogger) {
        this.deferredLogger = deferredLogger;
        ((OptionalProvider) this.deferredLogger).whenAvailable(new TaskWrapper(this, 5));
    }

    /**
     * While no delegate is set, the queries fall back: isEnabled and isAvailable return false and
     * getLogger returns NO_OP.
     */
    @Override
    public final boolean isEnabled(String str) {
        AnalyticsLogger analyticsLogger = this.delegate.get();
        return analyticsLogger != null && analyticsLogger.isEnabled(str);
    }

    @Override
    public final EventLogger getLogger(String str) {
        AnalyticsLogger analyticsLogger = this.delegate.get();
        return analyticsLogger == null ? NO_OP : analyticsLogger.getLogger(str);
    }

    @Override
    public final boolean isAvailable() {
        AnalyticsLogger analyticsLogger = this.delegate.get();
        return analyticsLogger != null && analyticsLogger.isAvailable();
    }

    /**
     * Events are not dropped when the delegate is null: each one is wrapped in a ForwardEventTask
     * and handed to the deferred handle.
     */
    @Override
    public final void logEvent(String str, String str2, long timestamp, StaticSessionData params) {
        ((OptionalProvider) this.deferredLogger).whenAvailable(new ForwardEventTask(str, str2, timestamp, params));
    }

    public static final class NoOpLogger implements EventLogger {
    }
}
