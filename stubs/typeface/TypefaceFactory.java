// Stand-in for androidx.core TypefaceCompat.createFromFontInfo: loads the typeface from the first font's file.
package typeface;

import android.content.Context;
import android.graphics.Typeface;

import fontprovider.FontResult;

public class TypefaceFactory {
    public static final Impl impl = new Impl();

    public static class Impl {
        public Typeface createFromFonts(Context context, FontResult[] fonts, int style) {
            if (fonts.length == 0 || fonts[0].uri == null || fonts[0].uri.getPath() == null) {
                return null;
            }
            return Typeface.createFromFile(fonts[0].uri.getPath());
        }
    }
}
