// Stand-in for the Facebook SDK's AppEventsManager (its state: 1 once started).
package com.facebook.appevents;

public class AppEventsManager {
    public static int state;
}
