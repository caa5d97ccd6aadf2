// Stand-in for the Facebook SDK's AttributionIdentifiers (Companion.getAttributionIdentifiers finds none here).
package com.facebook.internal;

import android.content.Context;

public class AttributionIdentifiers {
    public final String advertiserId;

    public AttributionIdentifiers(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String getAndroidAdvertiserId() {
        return advertiserId;
    }

    public static class Companion {
        public static AttributionIdentifiers getAttributionIdentifiers(Context context) {
            // Always null; the real lookup reads the advertising ID.
            return null;
        }
    }
}
