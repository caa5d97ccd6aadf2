// Stand-in for the Facebook SDK's internal Logger.Companion.log: writes to android.util.Log.
package sdkinternal;

import android.util.Log;

import app.diagnostics.LogCategory;

public class SdkLogger {
    public static final Companion Companion = new Companion();

    public static class Companion {
        public void log(LogCategory category, String tag, String message) {
            Log.d(tag, category + ": " + message);
        }
    }
}
