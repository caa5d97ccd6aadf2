// Stand-in for the Facebook SDK's AppEventsManager.start settings callback: once the app settings are loaded it marks the feature as started.
package com.facebook.appevents;

public class AppEventsManagerStartCallback implements Runnable {
    @Override
    public void run() {
        AppEventsManager.state = 1;
    }
}
