// Stand-in for emoji2's MetadataListReader (reads the metadata from a mapped font file).
package androidx.emoji2.text;

import java.nio.MappedByteBuffer;

import emojimetadata.EmojiMetadata;

public class MetadataListReader {
    /**
     * Reads nothing but the buffer's capacity, whereas emoji2 parses the font's emoji metadata
     * table.
     */
    public static EmojiMetadata read(MappedByteBuffer buffer) {
        return new EmojiMetadata(buffer.capacity());
    }
}
