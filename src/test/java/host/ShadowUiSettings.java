// Host stand-in for Play services' map renderer, which Robolectric's device lacks: the map's UI
// settings keep the my-location button flag. Registered in robolectric.properties.
package host;

import com.google.android.gms.maps.UiSettings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UiSettings.class)
public class ShadowUiSettings {
    /**
     * Starts as true, so a test sees false only after the app turns the button off.
     */
    public boolean myLocationButtonEnabled = true;

    @Implementation
    protected void setMyLocationButtonEnabled(boolean enabled) {
        // The flag is only recorded, because ShadowGoogleMap gives the settings no delegate to
        // pass it to.
        myLocationButtonEnabled = enabled;
    }
}
