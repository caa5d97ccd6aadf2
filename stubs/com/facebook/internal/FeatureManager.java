// Stand-in for the Facebook SDK's FeatureManager; features are off unless enabled.
package com.facebook.internal;

import java.util.EnumSet;

public class FeatureManager {
    public static final FeatureManager INSTANCE = new FeatureManager();
    public static final EnumSet<Feature> enabled = EnumSet.noneOf(Feature.class);

    public static boolean isEnabled(Feature feature) {
        return enabled.contains(feature);
    }

    public enum Feature {
        CrashShield, ThreadCheck
    }

    public interface Callback {
        void onCompleted(boolean enabled);
    }
}
