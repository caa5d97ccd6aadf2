// Stand-in for the Facebook SDK's UserSettingsManager (advertiser-id collection setting, initializeIfNotInitialized).
package com.facebook;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserSettingsManager {
    public static final UserSettingsManager INSTANCE = new UserSettingsManager();
    public static final UserSetting advertiserIDCollectionEnabled = new UserSetting(true);
    public static final UserSetting codelessSetupEnabled = new UserSetting(false);
    public static final AtomicBoolean isFetchingCodelessStatus = new AtomicBoolean(false);
    public static boolean autoLogAppEvents = true;
    public UserSetting cached;

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEvents;
    }

    /**
     * Does nothing here; the real manager loads the settings from storage and the manifest on
     * first call.
     */
    public void initializeIfNotInitialized() {
    }

    public void writeSettingToCache(UserSetting setting) {
        cached = setting;
    }

    public static class UserSetting {
        public boolean value;
        public long lastTS;

        public UserSetting(boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return value;
        }
    }
}
