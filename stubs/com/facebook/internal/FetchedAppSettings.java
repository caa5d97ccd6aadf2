// Stand-in for the Facebook SDK's FetchedAppSettings.
package com.facebook.internal;

public class FetchedAppSettings {
    public final boolean codelessEventsEnabled;

    public FetchedAppSettings(boolean codelessEventsEnabled) {
        this.codelessEventsEnabled = codelessEventsEnabled;
    }
}
