// Stand-in for kotlin.io's File.deleteRecursively (X).
package q9;

import java.io.File;

public class b_2 {
    public static boolean X(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                X(child);
            }
        }
        return file.delete() || !file.exists();
    }
}
