// Stand-in for emoji2's MetadataRepo (a typeface and its emoji metadata).
package androidx.emoji2.text;

import android.graphics.Typeface;

import emojimetadata.EmojiMetadata;

public class MetadataRepo {
    public final Typeface typeface;
    public final EmojiMetadata metadata;

    public MetadataRepo(Typeface typeface, EmojiMetadata metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }
}
