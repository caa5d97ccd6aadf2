// Stand-in for the Facebook SDK's ActivityLifecycleTracker (its INSTANCE).
package com.facebook.appevents.internal;

public class ActivityLifecycleTracker {
    public static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();
}
