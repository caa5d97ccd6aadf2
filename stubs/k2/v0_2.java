// Stand-in for the Facebook SDK's Utility (y = isDataProcessingRestricted, C = isWebUri).
package k2;

import android.net.Uri;

public class v0_2 {
    public static final v0_2 a = new v0_2();
    public static boolean dataProcessingRestricted;

    public static boolean y() {
        return dataProcessingRestricted;
    }

    public static boolean C(Uri uri) {
        return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }
}
