// Stand-in for the Facebook SDK's internal Logger.Companion.log: writes to android.util.Log.
package com.facebook.internal;

import android.util.Log;

import com.facebook.LoggingBehavior;

public class Logger {
    public static final Companion Companion = new Companion();

    public static class Companion {
        public void log(LoggingBehavior category, String tag, String message) {
            // Always logs; the real logger filters by category.
            Log.d(tag, category + ": " + message);
        }
    }
}
