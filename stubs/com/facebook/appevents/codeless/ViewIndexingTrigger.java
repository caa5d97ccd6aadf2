// Stand-in for the Facebook SDK's codeless ViewIndexingTrigger; OnShakeListener.onShake starts a codeless session check.
package com.facebook.appevents.codeless;

public class ViewIndexingTrigger {
    public interface OnShakeListener {
        void onShake();
    }
}
