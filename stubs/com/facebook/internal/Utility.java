// Stand-in for the Facebook SDK's Utility.
package com.facebook.internal;

import android.net.Uri;

public class Utility {
    public static final Utility INSTANCE = new Utility();
    public static boolean dataProcessingRestricted;

    /**
     * Returns this settable field; the SDK reads stored processing settings.
     */
    public static boolean isDataProcessingRestricted() {
        return dataProcessingRestricted;
    }

    public static boolean isWebUri(Uri uri) {
        return uri != null && ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()));
    }
}
