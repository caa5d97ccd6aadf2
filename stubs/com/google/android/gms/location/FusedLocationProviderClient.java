// Stand-in for Google Play services' fused location client: it reports a set location, read from
// the system properties "location.latitude" and "location.longitude" (default: central Stockholm).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FusedLocationProviderClient {

    public static final String LATITUDE = "location.latitude";
    public static final String LONGITUDE = "location.longitude";

    public FusedLocationProviderClient(Context context) {
    }

    /**
     * Always succeeds with a fresh location from the properties; Play services may yield null when
     * no location is known.
     */
    public Task<Location> getLastLocation() {
        Location location = new Location("fused");
        location.setLatitude(Double.parseDouble(System.getProperty(LATITUDE, "59.3293")));
        location.setLongitude(Double.parseDouble(System.getProperty(LONGITUDE, "18.0686")));
        location.setTime(System.currentTimeMillis());
        return Tasks.forResult(location);
    }
}
