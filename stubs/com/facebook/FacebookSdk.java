// Stand-in for the Facebook SDK's FacebookSdk (INSTANCE, the application context and id, the executor; n = a feature flag); the SDK is not served.
package com.facebook;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FacebookSdk {
    public static final FacebookSdk INSTANCE = new FacebookSdk();
    public static Context applicationContext;
    public static boolean n;
    public static String applicationId;
    private static Executor executor;

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static synchronized Executor getExecutor() {
        if (executor == null) {
            // A single-thread executor, while the real SDK defaults to a thread pool.
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
