// Stand-in for emoji2's FontRequestEmojiCompatConfig and its FontRequestMetadataLoader; emoji2 is not on the class path and only androidx.activity.PostedAction kind 3 uses it.
package androidx.emoji2.text;

import android.content.Context;

import androidx.core.provider.FontsContractCompat;

public class FontRequestEmojiCompatConfig {
    public static class FontRequestMetadataLoader {
        public final Context context;
        public final Object lock = new Object();
        public EmojiCompat.MetadataRepoLoaderCallback callback;
        public FontsContractCompat.FontInfo font;

        public FontRequestMetadataLoader(Context context, FontsContractCompat.FontInfo font) {
            this.context = context;
            this.font = font;
        }

        /**
         * Returns the font given to the constructor without fetching anything, whereas emoji2's
         * loader fetches it from the font provider and throws when that fails.
         */
        public FontsContractCompat.FontInfo retrieveFontInfo() {
            if (font == null) {
                throw new RuntimeException("no font to fetch");
            }
            return font;
        }

        public void cleanUp() {
            synchronized (lock) {
                callback = null;
            }
        }
    }
}
