// Stand-in for the Facebook SDK's CrashShieldHandler: while enabled, an object that threw is skipped from then on.
package com.facebook.internal.instrument.crashshield;

import java.util.HashSet;
import java.util.Set;

public class CrashShieldHandler {
    public static boolean enabled;
    private static final Set<Object> crashing = new HashSet<>();

    public static synchronized boolean isObjectCrashing(Object owner) {
        return crashing.contains(owner);
    }

    /**
     * Only marks the owner; the SDK also saves a report.
     */
    public static synchronized void handleThrowable(Object owner, Throwable throwable) {
        if (enabled) {
            crashing.add(owner);
        }
    }
}
