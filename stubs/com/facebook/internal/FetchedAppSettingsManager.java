// Stand-in for the Facebook SDK's FetchedAppSettingsManager; without a Graph API the settings are known only once put in.
package com.facebook.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FetchedAppSettingsManager {
    public static final ConcurrentLinkedQueue<Object> callbacks = new ConcurrentLinkedQueue<>();
    public static final Map<String, FetchedAppSettings> settings = new HashMap<>();

    /**
     * Fetches nothing, unlike the real SDK; just runs queued Runnables on this thread.
     */
    public static void loadAppSettingsAsync() {
        while (!callbacks.isEmpty()) {
            Object callback = callbacks.poll();
            if (callback instanceof Runnable) {
                ((Runnable) callback).run();
            }
        }
    }

    public static FetchedAppSettings queryAppSettings(String applicationId, boolean forceRequery) {
        return settings.get(applicationId);
    }
}
