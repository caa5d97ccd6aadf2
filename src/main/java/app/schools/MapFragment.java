package app.schools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import app.database.DatabaseManager;
import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkortlite.R;

/**
 * Map tab that plots nearby schools as markers and reports the school whose info window is tapped
 * to the host activity.
 */
public class MapFragment extends Fragment {
    /**
     * Default mode for showing schools
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Schools that should be displayed on the page
     */
    public ArrayList<DrivingSchool> schools;

    /**
     * Mapview used to display nearby schools
     */
    public MapView mapView;

    /**
     * The google map
     */
    public GoogleMap googleMap;

    /**
     * The interface listener
     */
    public OnSchoolSelectedListener listener;

    /**
     * Array of the markers used on the map
     */
    public ArrayList markers;

    /**
     * Holds a reference to the info window window so that it always
     * pops up with our own style
     */
    public GoogleMap.InfoWindowAdapter infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            // Returning null keeps the map's default window frame and makes the map ask
            // getInfoContents for the inner view.
            return null;
        }

        @Override
        public View getInfoContents(final Marker marker) {
            /* Nothing to show without an activity */
            if (getActivity() == null) {
                return null;
            }

            /* Check if the school has information associated with it */
            @SuppressLint("InflateParams")
            View v;
            // Schools with an address use the premium layout. An empty snippet falls back to the
            // plain layout.
            if (!marker.getSnippet().equalsIgnoreCase("")) {
                /* Inflate a custom view for the info window popup */
                v = getActivity().getLayoutInflater().inflate(R.layout.info_window_layout_premium,
                        null);

                /* Get handles for the text views */
                TextView title = v.findViewById(R.id.title);
                TextView address = v.findViewById(R.id.address);

                /* Set text values */
                title.setText(marker.getTitle());
                address.setText(marker.getSnippet());

            } else {
                /* Inflate a custom view for the info window popup */
                v = getActivity().getLayoutInflater().inflate(R.layout.info_window_layout, null);

                /* Get handles for the text views */
                TextView title = v.findViewById(R.id.title);
                TextView address = v.findViewById(R.id.address);

                /* Set text values */
                title.setText(marker.getTitle());
                address.setText(marker.getSnippet());
            }

            /* Show the driving school when clicking on the marker */
            googleMap.setOnInfoWindowClickListener(marker1 -> {
                // The click listener is replaced each time an info window is rendered. Schools are
                // matched by title, so with duplicate titles the first one in the list is
                // reported, and no match reports nothing.
                for (DrivingSchool school: schools) {
                    if (school.getTitle().equals(marker1.getTitle())) {
                        listener.onSchoolSelected(school);
                        return;
                    }
                }
            });

            return v;
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement OnSchoolSelectedListener, or attaching fails.
            listener = (OnSchoolSelectedListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnSchoolSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        /* Inflate the basic view containing a map view */
        View v = inflater.inflate(R.layout.map, container, false);

        /* Nothing to set up without an activity */
        if (getActivity() == null) {
            return v;
        }

        /* Get the location information */
        Bundle args = getArguments();
        if (args == null) {
            // Without arguments nothing below runs, so no markers or map are set up.
            return v;
        }
        // Missing keys read as 0.0.
        LatLng location = new LatLng(args.getDouble("myLat"), args.getDouble("myLng"));

        /* Create an empty array for markers */
        markers = new ArrayList();

        /* Find schools near the search position provided */
        schools = DatabaseManager.getNearestDrivingSchools(
                DatabaseManager.getInstance(getActivity()).getReadableDatabase(),
                location.latitude, location.longitude);

        BitmapDescriptor marker = BitmapDescriptorFactory
                .fromResource(R.drawable.round_location_on_white_24);

        // Markers are collected before getMapAsync so that MapReadyCallback can add them all once
        // the map is ready.
        for (DrivingSchool school: schools) {
            /* Check if the school has a valid position
             * Latitude and longitude are basically 0 */
            if ((school.getPos().getLat() + school.getPos().getLng()) != 0) {
                /* Create market options for map */
                MarkerOptions options = new MarkerOptions();
                // Only schools whose coordinates do not sum to zero reach this point, so (0, 0)
                // counts as having no position.
                options.position(
                        new LatLng(school.getPos().getLat(), school.getPos().getLng()));
                options.snippet(school.getAddress());
                options.title(school.getTitle());
                // Set the chosen marker type
                options.icon(marker);
                options.alpha(1.0f);
                // Add the marker options to the
                // marker list
                markers.add(options);
            }
        }

        /* Initialize the SDK */
        MapsInitializer.initialize(getActivity());

        /* Get the map view from the inflated layout */
        mapView = v.findViewById(R.id.map);

        /* Forward the saved state to the map view */
        mapView.onCreate(savedInstanceState);

        /* Initialize the map */
        if (mapView != null) {
            // The map is delivered later, so the setup that needs GoogleMap lives in
            // MapReadyCallback. MapView must have onCreate forwarded before this call.
            mapView.getMapAsync(new MapReadyCallback(this, location));
        }

        /* Return the view */
        return v;
    }

    @Override
    public void onDestroy() {
        // MapView needs the fragment lifecycle forwarded to it. These calls mirror the onCreate
        // forwarded in onCreateView. Without arguments no map view was set up.
        if (mapView != null) {
            mapView.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (mapView != null) {
            mapView.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }
}
