// Stand-in for emoji2's flatbuffer MetadataList; holds only the size of the data it was read from.
package emojimetadata;

public class EmojiMetadata {
    public final int size;

    public EmojiMetadata(int size) {
        this.size = size;
    }
}
