// Stand-in for the Facebook SDK's LoggingBehavior (the logging categories of the merged Facebook SDK code).
package com.facebook;

public enum LoggingBehavior {
    /**
     * Only two of the real SDK's categories.
     */
    CACHE, APP_EVENTS
}
