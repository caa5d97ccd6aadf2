// Stand-in for com.facebook.LoggingBehavior (the logging categories of the merged Facebook SDK code).
package app.diagnostics;

public enum LogCategory {
    CACHE, APP_EVENTS
}
