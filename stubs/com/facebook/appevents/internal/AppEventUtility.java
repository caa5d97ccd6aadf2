// Stand-in for the Facebook SDK's AppEventUtility.getRootView: the activity's decor view, null without an activity or window.
package com.facebook.appevents.internal;

import android.app.Activity;
import android.view.View;

public class AppEventUtility {
    public static View getRootView(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().getDecorView().getRootView();
    }
}
