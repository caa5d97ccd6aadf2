// Host stand-in for the device's Google Play services app, which Robolectric's device lacks:
// Play services report as available. Registered for every test and the start example in
// robolectric.properties. A test of the missing-services branch sets another status.
package host;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    /** ConnectionResult.SUCCESS. */
    public static int status = 0;

    /**
     * Returns the shared static status for any context. Because it is static, a test that changes
     * it affects later tests in the same run until it is set back to 0.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return status;
    }
}
