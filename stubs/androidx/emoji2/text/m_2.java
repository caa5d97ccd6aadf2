// Stand-in for emoji2's MetadataListReader (a = read the metadata from a mapped font file).
package androidx.emoji2.text;

import java.nio.MappedByteBuffer;

import emojimetadata.EmojiMetadata;

public class m_2 {
    public static EmojiMetadata a(MappedByteBuffer buffer) {
        return new EmojiMetadata(buffer.capacity());
    }
}
