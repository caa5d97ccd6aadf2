// Host stand-in for Play services' map renderer, which Robolectric's device lacks: the map view is a
// plain placeholder colour (no tiles are drawn or fetched) and getMapAsync hands its callback a map
// once the main thread runs on, as the device does when the map is ready. The map is kept by
// ShadowGoogleMap. Registered in robolectric.properties.
package host;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Extending ShadowViewGroup keeps Robolectric's ordinary view-group behaviour for everything on
 * MapView except the two methods replaced here.
 */
@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    @RealObject
    private MapView realMapView;

    private GoogleMap map;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        // Replaces onCreate entirely. The view only gets a fixed light green background, so saved
        // screenshots show where the map sits.
        realMapView.setBackgroundColor(Color.rgb(0xDD, 0xE8, 0xD5));
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        // One map per view, reused across calls, so markers and settings from earlier callbacks
        // stay on the same ShadowGoogleMap.
        if (map == null) {
            map = new GoogleMap(null);
        }
        // Posted rather than called directly, so onMapReady runs only when the test idles the main
        // looper, never inside getMapAsync itself.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }
}
