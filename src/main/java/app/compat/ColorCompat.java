/*
 * Static pass-throughs to ContextCompat for colours, drawables and permission checks. Each method
 * returns exactly what ContextCompat returns for the same arguments.
 */
package app.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Colour, drawable and permission look-ups that work on every API level (hands on to ContextCompat).
 */
public final class ColorCompat {

    /**
     * The private constructor keeps the class from being instantiated; it is used only through its
     * static methods.
     */
    private ColorCompat() {}

    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static Drawable getDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
