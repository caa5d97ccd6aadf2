// Stand-in for androidx.core TypefaceCompatUtil.mmap: maps a file uri read-only, null when it cannot be opened.
package typeface;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class TypefaceUtils {
    /**
     * The context is ignored here and only the uri's path is opened as a file, while androidx
     * opens the uri through the context's ContentResolver.
     */
    public static MappedByteBuffer mapFile(Context context, Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        try (FileInputStream input = new FileInputStream(uri.getPath())) {
            FileChannel channel = input.getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException e) {
            return null;
        }
    }
}
