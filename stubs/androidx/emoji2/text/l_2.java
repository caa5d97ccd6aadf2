// Stand-in for emoji2's FontRequestEmojiCompatConfig (b_2 = FontRequestMetadataLoader: a = context, d = lock, h = callback, d() = retrieveFontInfo, b() = cleanUp); emoji2 is not on the class path and only androidx.activity.b_2 kind 3 uses it.
package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontsContractCompat;

public class l_2 {
    public static class b_2 {
        public final Context a;
        public final Object d = new Object();
        public f.h_2 h;
        public FontsContractCompat.FontInfo font;

        public b_2(Context context, FontsContractCompat.FontInfo font) {
            this.a = context;
            this.font = font;
        }

        public FontsContractCompat.FontInfo d() {
            if (font == null) {
                throw new RuntimeException("no font to fetch");
            }
            return font;
        }

        public void b() {
            synchronized (d) {
                h = null;
            }
        }
    }
}
