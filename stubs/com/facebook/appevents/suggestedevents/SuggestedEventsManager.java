// Stand-in for the Facebook SDK's SuggestedEventsManager (INSTANCE, enabled, initialize).
package com.facebook.appevents.suggestedevents;

import java.util.concurrent.atomic.AtomicBoolean;

public class SuggestedEventsManager {
    public static final SuggestedEventsManager INSTANCE = new SuggestedEventsManager();
    public static final AtomicBoolean enabled = new AtomicBoolean(false);
    public static boolean initialized;

    public static void initialize() {
        initialized = enabled.get();
    }
}
