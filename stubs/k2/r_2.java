// Stand-in for the Facebook SDK's FeatureManager (a = instance, c = isEnabled, b_2 = Feature, a_2 = Callback with f = onCompleted); features are off unless enabled.
package k2;

import java.util.EnumSet;

public class r_2 {
    public static final r_2 a = new r_2();
    public static final EnumSet<b_2> enabled = EnumSet.noneOf(b_2.class);

    public static boolean c(b_2 feature) {
        return enabled.contains(feature);
    }

    public enum b_2 {
        CrashShield, ThreadCheck
    }

    public interface a_2 {
        void f(boolean enabled);
    }
}
