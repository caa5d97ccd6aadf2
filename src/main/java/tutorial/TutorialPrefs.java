/*
 * Stores one true flag per hint key in a private preferences file. The first query of a key marks
 * it as seen and returns true.
 */
package tutorial;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which one-time hints the user has already seen.
 */
public final class TutorialPrefs {

    public static final String PREFERENCES = "tutorial_preference";

    private TutorialPrefs() {}

    /** True the first time a key is asked for, false on every later call. */
    public static boolean shouldShow(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        if (preferences.getBoolean(key, false)) {
            return false;
        }
        // apply() updates the in-memory value at once and writes it to disk asynchronously.
        preferences.edit().putBoolean(key, true).apply();
        return true;
    }
}
