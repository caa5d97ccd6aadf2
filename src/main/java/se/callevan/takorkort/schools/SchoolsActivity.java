/*
 * Lists driving schools in two tabs and lets the user search them by text near the current
 * location. onStart makes sure both location permissions are granted, asking for them with request
 * code 1 if needed, and then asks the fused location client for the last known location. A search,
 * from the toolbar search view or from a search intent, builds a new pager adapter from the stored
 * location, tab titles and lowercased query, so the pager stays empty until a location and a
 * search exist. Picking a school opens the detail screen with the school as a parcelable extra.
 */
package se.callevan.takorkort.schools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;

import app.compat.TaskWrapper;

import app.diagnostics.MultiRoleHandler;

import app.schools.OnSchoolSelectedListener;
import app.schools.SchoolPagerAdapter;

import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkort.utils.BaseActivityTabs;
import se.callevan.takorkortlite.R;

public class SchoolsActivity extends BaseActivityTabs implements OnSchoolSelectedListener {

    public static final int noRequestCode = 0;

    public FusedLocationProviderClient locationClient;
    /**
     * Read by searchSchools; while it is null, searches are ignored.
     */
    public Location lastLocation;
    /**
     * Read from a string array resource; the tab setup reads indexes 0 and 1, so the array needs
     * at least two entries.
     */
    public String[] tabTitles;
    public ViewPager viewPager;

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schools);

        actionBar.setTitle(R.string.title_activity_schools);

        // Get the tabTitles for the tabbar
        tabTitles = getResources().getStringArray(R.array.title_tab_schools);

        // add some tabs
        final TabLayout bar = tabLayout;
        final TabLayout.Tab firstTab = bar.newTab();
        firstTab.setText(tabTitles[0]);
        bar.addTab(firstTab);
        final TabLayout.Tab secondTab = bar.newTab();
        secondTab.setText(tabTitles[1]);
        bar.addTab(secondTab);

        bar.setTabGravity(TabLayout.GRAVITY_FILL);

        MapsInitializer.initialize(getApplicationContext());

        // link the pager and the tabbar
        viewPager = findViewById(R.id.container);
        // Links tabs to the pager; the pager gets no adapter here, only when searchSchools runs.
        bar.setupWithViewPager(viewPager);

        locationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        SearchManager searchManager = (SearchManager) this.getSystemService(Context.SEARCH_SERVICE);
        // Without a search service the menu is still shown, but the search view is left unwired.
        if (searchManager == null)
            return true;
        final MenuItem item = menu.findItem(R.id.search);
        final SearchView searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(this.getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public final boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the default handling; searching happens
                // only on submit.
                return false;
            }

            @Override
            public final boolean onQueryTextSubmit(String newText) {
                searchSchools(newText);
                searchView.clearFocus(); // close the keyboard
                // Collapsing the view after submit hides the search field and keyboard while the
                // results load into the pager.
                searchView.onActionViewCollapsed();
                return true;
            }
        });
        // The search item is expanded as soon as the menu is built, so the search field is open
        // when the screen appears.
        item.expandActionView();
        item.setTitle(R.string.search_school);
        return true;
    }

    public final void searchSchools(String query) {
        if (lastLocation != null) {
            // Lowercases the query before handing it to the adapter, e.g. "Trafikskola" becomes
            // "trafikskola".
            query = !query.isEmpty() ? query.toLowerCase() : "";
            final LatLng location = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
            // A new adapter replaces the old one on each search so the tabs reload with the new
            // query and location.
            SchoolPagerAdapter adapter = new SchoolPagerAdapter(getSupportFragmentManager(), location, tabTitles, query);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        // Every activity started from here, including the school detail screen, slides in from the
        // right.
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 1 matches the request made in onStart. If either permission is denied,
            // the screen is closed.
            case 1: {
                int fineLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                int coarseLocation = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                // Both permissions must be granted; if either is denied after the prompt, the
                // screen is closed instead of loading a location.
                if (fineLocation == PackageManager.PERMISSION_DENIED || coarseLocation == PackageManager.PERMISSION_DENIED) {
                    onBackPressed();
                    return;
                }
                requestLastLocation();
            }

        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_settings:
                // The settings item is consumed with no action.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        final int fineLocation = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        final int coarseLocation = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        // When both permissions are already granted the location is requested at once; otherwise
        // the request comes back through onRequestPermissionsResult.
        if (fineLocation == PackageManager.PERMISSION_GRANTED && coarseLocation == PackageManager.PERMISSION_GRANTED) {
            requestLastLocation();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    public final void requestLastLocation() {
        try {
            // Failure and success are handled by separate listener objects built with fixed
            // arguments; a SecurityException thrown here is caught so the screen stays open.
            locationClient.getLastLocation().addOnFailureListener(new MultiRoleHandler(10)).addOnSuccessListener(new TaskWrapper(this, 14));
        } catch (SecurityException e) {
            e.getCause();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it, then runs a search only for
        // ACTION_SEARCH intents.
        setIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
            searchSchools(intent.getStringExtra(SearchManager.QUERY));
    }

    @Override
    public final void onSchoolSelected(DrivingSchool school) {
        final Intent intent = new Intent(this, SchoolActivity.class);
        final Bundle extras = new Bundle();
        // The key "school" matches the extra that SchoolActivity reads in onCreate.
        extras.putParcelable("school", school);
        intent.putExtras(extras);
        startActivity(intent);
    }

}
