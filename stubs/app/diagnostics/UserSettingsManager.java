// Stand-in for the Facebook SDK's UserSettingsManager (f = advertiser-id collection setting, d = initialise).
package app.diagnostics;

import java.util.concurrent.atomic.AtomicBoolean;

public class UserSettingsManager {
    public static final UserSettingsManager INSTANCE = new UserSettingsManager();
    public static final UserSetting f = new UserSetting(true);
    public static final UserSetting codelessSetupEnabled = new UserSetting(false);
    public static final AtomicBoolean isFetchingCodelessStatus = new AtomicBoolean(false);
    public static boolean autoLogAppEvents = true;
    public UserSetting cached;

    public static boolean getAutoLogAppEventsEnabled() {
        return autoLogAppEvents;
    }

    public void d() {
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
