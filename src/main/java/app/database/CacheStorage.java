/*
 * Keeps serialisable values as one file per key in the app cache directory. save writes them with
 * ObjectOutputStream and load reads them back. Neither method lets an IOException escape.
 */
package app.database;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Small Java-serialised values kept in the app's cache directory, one file per key.
 */
public final class CacheStorage {

    private CacheStorage() {}

    /**
     * The key is used directly as the file name, so the same key always maps to the same file and
     * a later save overwrites it.
     */
    public static File fileFor(Context context, String key) {
        return new File(context.getCacheDir(), key);
    }

    /** The value saved under the key, or null when there is none or it cannot be read. */
    public static Object load(Context context, String key) {
        File file = fileFor(context, key);
        if (!file.exists()) {
            return null;
        }
        // A file left partly written by a failed save makes readObject throw an IOException, so
        // load returns null for it as well.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static void save(Context context, Object value, String key) {
        // FileOutputStream truncates any existing file before writing. A failure here is only
        // printed, so callers cannot tell that the save failed.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileFor(context, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
