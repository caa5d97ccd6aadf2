// Host stand-in for Play services' map renderer, which Robolectric's device lacks: a marker keeps
// the options it was added with (see ShadowGoogleMap.addMarker). Registered in
// robolectric.properties.
package host;

import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Marker.class)
public class ShadowMarker {
    /**
     * Set by ShadowGoogleMap.addMarker right after construction. For a marker made any other way
     * it stays null, and getTitle and getSnippet then throw NullPointerException.
     */
    public MarkerOptions options;

    /** The library's marker delegate, which only the renderer supplies. */
    @Implementation
    protected void __constructor__(zzt delegate) {
    }

    @Implementation
    protected String getTitle() {
        return options.getTitle();
    }

    @Implementation
    protected String getSnippet() {
        return options.getSnippet();
    }
}
