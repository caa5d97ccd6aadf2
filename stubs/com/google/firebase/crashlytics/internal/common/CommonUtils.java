// Stand-in for Crashlytics' CommonUtils.
package com.google.firebase.crashlytics.internal.common;

import android.content.Context;

public class CommonUtils {
    public static int getResourcesIdentifier(Context context, String name, String type) {
        // This always looks up the identifier under context.getPackageName(). Crashlytics uses the
        // resource package of the app icon when the app has one.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
