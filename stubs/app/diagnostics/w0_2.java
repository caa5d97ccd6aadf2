// Stand-in for the Facebook SDK's UserSettingsManager (a = instance, f = advertiser-id collection setting, g = codeless setup setting, c = fetching flag, b() = auto-log app events, i = cache a setting, d = initialise).
package app.diagnostics;

import java.util.concurrent.atomic.AtomicBoolean;

public class w0_2 {
    public static final w0_2 a = new w0_2();
    public static final a_2 f = new a_2(true);
    public static final a_2 g = new a_2(false);
    public static final AtomicBoolean c = new AtomicBoolean(false);
    public static boolean autoLogAppEvents = true;
    public a_2 cached;

    public static boolean b() {
        return autoLogAppEvents;
    }

    public void d() {
    }

    public void i(a_2 setting) {
        cached = setting;
    }

    // UserSettingsManager.UserSetting (c = value, d = last timestamp, a() = value).
    public static class a_2 {
        public boolean c;
        public long d;

        public a_2(boolean value) {
            this.c = value;
        }

        public boolean a() {
            return c;
        }
    }
}
