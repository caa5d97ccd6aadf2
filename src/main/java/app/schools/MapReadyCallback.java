package app.schools;

import android.Manifest;
import android.content.pm.PackageManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;

/**
 * Finishes the map setup once the map is delivered. It uses the markers and the info window
 * adapter that MapFragment prepared beforehand.
 */
public final class MapReadyCallback implements OnMapReadyCallback {
    public final MapFragment fragment;
    public final LatLng center;

    public MapReadyCallback(MapFragment fragment, LatLng center) {
        this.fragment = fragment;
        this.center = center;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        MapFragment map = fragment;

        /* Store the Google Map */
        map.googleMap = googleMap;

        /* Disable my location button */
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        /* Enable my location if we have permissions */
        if (map.getActivity() != null) {
            // The my-location layer turns on only when both fine and coarse location are granted.
            // Otherwise the map shows without it.
            if (ContextCompat.checkSelfPermission(map.getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(map.getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                map.googleMap.setMyLocationEnabled(true);
            }
        }

        /* Add markers from the marker list */
        for (MarkerOptions marker: (ArrayList<MarkerOptions>) map.markers) {
            // MapFragment.onCreateView fills markers before it calls getMapAsync, so every marker
            // is in place by now.
            map.googleMap.addMarker(marker);
        }

        /* Set info window adapter */
        map.googleMap.setInfoWindowAdapter(map.infoWindowAdapter);

        /* Move the camera to the location. A missing location arrives as (0, 0). */
        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center, 14f));
    }
}
