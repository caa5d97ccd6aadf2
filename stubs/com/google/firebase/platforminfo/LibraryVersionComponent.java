// Stand-in for firebase platforminfo's LibraryVersionComponent and its VersionExtractor.
package com.google.firebase.platforminfo;

import android.content.Context;

public class LibraryVersionComponent {
    public interface VersionExtractor {
        String extract(Context context);
    }
}
