// Host stand-in for Play services' map renderer, which Robolectric's device lacks: the map keeps
// what the app gives it (markers, info window adapter and click listener, camera, my-location
// layer) and draws nothing. clickInfoWindow taps a marker's info window as a device would.
// Registered in robolectric.properties.
package host;

import android.view.View;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * The public fields let tests read what the app set on the map. ShadowMapView builds one GoogleMap
 * per view, so all markers of that view end up in one list.
 */
@Implements(GoogleMap.class)
public class ShadowGoogleMap {
    /**
     * Markers are kept in the order addMarker was called, and none is ever removed.
     */
    public final List<Marker> markers = new ArrayList<>();
    public GoogleMap.InfoWindowAdapter infoWindowAdapter;
    public GoogleMap.OnInfoWindowClickListener onInfoWindowClickListener;
    public CameraPosition camera;
    public boolean myLocationEnabled;

    /**
     * Created on the first call and then reused, so flags recorded by ShadowUiSettings stay on the
     * same object across getUiSettings calls.
     */
    private UiSettings uiSettings;

    /**
     * The empty constructor ignores the delegate, so ShadowMapView can build the map with new
     * GoogleMap(null).
     */
    @Implementation
    protected void __constructor__(IGoogleMapDelegate delegate) {
    }

    @Implementation
    protected UiSettings getUiSettings() {
        if (uiSettings == null) {
            // The settings get no delegate. ShadowUiSettings records the my-location button flag
            // on them.
            uiSettings = ReflectionHelpers.callConstructor(UiSettings.class,
                    ClassParameter.from(IUiSettingsDelegate.class, null));
        }
        return uiSettings;
    }

    @Implementation
    protected void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        // ShadowMarker's empty constructor accepts the null delegate. Storing the options in the
        // marker's shadow lets getTitle and getSnippet answer from them.
        Marker marker = new Marker(null);
        ((ShadowMarker) Shadow.extract(marker)).options = options;
        markers.add(marker);
        return marker;
    }

    @Implementation
    protected void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    @Implementation
    protected void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    /**
     * Only updates made by ShadowCameraUpdateFactory.newLatLngZoom wrap a CameraPosition; any
     * other wrapped object makes the cast throw.
     */
    @Implementation
    protected void moveCamera(CameraUpdate update) {
        // ShadowCameraUpdateFactory wraps the camera position the update moves to.
        camera = (CameraPosition) ObjectWrapper.unwrap(update.zzb());
    }

    /**
     * Taps the marker's info window: the window is drawn from the adapter's view (getInfoWindow,
     * else getInfoContents), then the click listener hears the tap. Returns the window's view.
     */
    public View clickInfoWindow(Marker marker) {
        // Both the adapter and the click listener must have been set by the app, or this throws
        // NullPointerException.
        View window = infoWindowAdapter.getInfoWindow(marker);
        if (window == null) {
            window = infoWindowAdapter.getInfoContents(marker);
        }
        // The listener hears the tap after the window view is built, the same order as on a
        // device, where the window is drawn before it can be tapped.
        onInfoWindowClickListener.onInfoWindowClick(marker);
        return window;
    }
}
