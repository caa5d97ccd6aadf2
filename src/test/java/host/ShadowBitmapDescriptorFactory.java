// Host stand-in for Play services' map renderer, which Robolectric's device lacks: a marker image
// stays a plain handle on its resource. Registered in robolectric.properties.
package host;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Only fromResource is replaced; the other factory methods keep their library code.
 */
@Implements(BitmapDescriptorFactory.class)
public class ShadowBitmapDescriptorFactory {
    @Implementation
    protected static BitmapDescriptor fromResource(int resourceId) {
        // The descriptor carries just the wrapped resource id, so no bitmap is decoded or loaded.
        return new BitmapDescriptor(ObjectWrapper.wrap(resourceId));
    }
}
