/*
 * A text field that keeps the theme's edit-text style and sets a regular-weight typeface read from
 * the assets.
 */
package se.callevan.takorkort.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field in the app's regular font (asset image/museosansrounded-500-webfont.ttf).
 */
public class RegularEditTextView extends AppCompatEditText {

    public static final String FONT_PATH = "image/museosansrounded-500-webfont.ttf";

    public RegularEditTextView(Context context) {
        this(context, null);
    }

    public RegularEditTextView(Context context, AttributeSet attrs) {
        // The third argument gives the field the theme's edit-text style as its default; the
        // typeface is read from the assets again for every instance.
        super(context, attrs, android.R.attr.editTextStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), FONT_PATH));
    }
}
