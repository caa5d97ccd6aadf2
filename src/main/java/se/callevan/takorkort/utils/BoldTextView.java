/*
 * A text view that applies one bold typeface loaded from the assets. The typeface is created once
 * per process and shared by all instances.
 */
package se.callevan.takorkort.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view in the app's bold font (asset image/museosansrounded-700-webfont.ttf).
 */
public class BoldTextView extends AppCompatTextView {

    public static final String FONT_PATH = "image/museosansrounded-700-webfont.ttf";
    private static Typeface typeface;

    public BoldTextView(Context context) {
        this(context, null);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(loadTypeface(context));
    }

    /**
     * It is synchronized so that two threads cannot both create the typeface; the first caller's
     * context supplies the assets.
     */
    public static synchronized Typeface loadTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
        }
        return typeface;
    }

    /**
     * Returns the same shared instance as loadTypeface.
     */
    public static Typeface getBoldTypeface(Context context) {
        return loadTypeface(context);
    }
}
