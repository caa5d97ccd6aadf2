// Host stand-in for Play services' map renderer, which Robolectric's device lacks: a camera update
// wraps the camera position it moves to (read by ShadowGoogleMap.moveCamera). Registered in
// robolectric.properties.
package host;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Only newLatLngZoom is replaced; other CameraUpdateFactory methods run their library code.
 */
@Implements(CameraUpdateFactory.class)
public class ShadowCameraUpdateFactory {
    @Implementation
    protected static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        // The update is built by reflection around a wrapped CameraPosition, which is what
        // ShadowGoogleMap.moveCamera unwraps. For example, a point p with zoom 12 gives a camera
        // at p, zoom 12, tilt 0 and bearing 0.
        return ReflectionHelpers.callConstructor(CameraUpdate.class, ClassParameter.from(
                IObjectWrapper.class, ObjectWrapper.wrap(CameraPosition.fromLatLngZoom(latLng, zoom))));
    }
}
