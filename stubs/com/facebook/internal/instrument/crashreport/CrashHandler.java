// Stand-in for the Facebook SDK's CrashHandler: hands uncaught exceptions on to the previous handler (its lock, the installed instance, and sendExceptionReports).
package com.facebook.internal.instrument.crashreport;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final Object lock = new Object();
    public static CrashHandler instance;
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Only forwards to the previous handler; the SDK's handler first saves a report of SDK-related
     * crashes.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    public static class Companion {
        public static int sent;

        public static void sendExceptionReports() {
            sent++;
        }
    }
}
