// Stand-in for the Facebook SDK's internal Logger; a_2 = Companion (a = log to android.util.Log).
package k2;

import android.util.Log;

public class l0_2 {
    public static class a_2 {
        public static void a(Object behavior, String tag, String message) {
            Log.d(tag, behavior + ": " + message);
        }
    }
}
