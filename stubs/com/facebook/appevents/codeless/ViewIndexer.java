// Stand-in for the Facebook SDK's ViewIndexer (getTag = its log tag).
package com.facebook.appevents.codeless;

public class ViewIndexer {
    public static String getTag() {
        return "AppIndex";
    }
}
