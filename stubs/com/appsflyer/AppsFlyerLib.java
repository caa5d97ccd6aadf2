// Stand-in for the AppsFlyer attribution SDK (not served): records that it was set up and
// started; it reports nothing anywhere.
package com.appsflyer;

import android.content.Context;

public final class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public String devKey;
    public boolean started;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String key, Object conversionListener, Context context) {
        this.devKey = key;
        return this;
    }

    /**
     * Only sets a flag; the real SDK starts sending attribution data.
     */
    public void start(Context context) {
        started = true;
    }
}
