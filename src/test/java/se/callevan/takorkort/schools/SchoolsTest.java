/*
 * Robolectric tests of the driving-school screens: the list sorted by distance, search with
 * premium schools first, the map tab's markers and info window, the detail screen's phone and web
 * rows, and closing when location is refused. Before each test the schools are synced into the
 * database, and the device position is fixed through system properties that the location client
 * reads. Most tests then open SchoolsActivity with both location permissions granted. A search
 * swaps the pager's pages, so helpers look pages up through the fragment manager and always take
 * the newest page of a kind.
 */
package se.callevan.takorkort.schools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import host.ShadowGoogleMap;
import host.ShadowMarker;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseManager;
import app.schools.MapFragment;
import app.schools.SchoolListFragment;
import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkort.first.ContentSyncer;
import se.callevan.takorkortlite.R;

@RunWith(RobolectricTestRunner.class)
public class SchoolsTest {

    @Before
    public void setUp() {
        // The shared DatabaseManager instance is cleared before syncing, so this test does not
        // reuse the database object left by an earlier one.
        DatabaseManager.instance = null;
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // A bare AppCompatActivity is enough as the context for the sync. Only the driving schools
        // are imported, and the completion callback does nothing.
        new ContentSyncer(() -> { }, activity, "").syncDrivingSchools();
        // The device stands in Uppsala.
        System.setProperty(FusedLocationProviderClient.LATITUDE, "59.858");
        System.setProperty(FusedLocationProviderClient.LONGITUDE, "17.645");
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so they are cleared here to keep a later test
        // from inheriting a fixed position.
        System.clearProperty(FusedLocationProviderClient.LATITUDE);
        System.clearProperty(FusedLocationProviderClient.LONGITUDE);
    }

    /** The pager's newest page of the given kind: a search replaces the pages. */
    private static <T extends Fragment> T newestPage(SchoolsActivity activity, Class<T> kind) {
        // reduce((a, b) -> b) keeps the last matching fragment in the manager's order, which is
        // the page the latest search added. get() throws if no page of that kind exists.
        return kind.cast(activity.getSupportFragmentManager().getFragments().stream()
                .filter(kind::isInstance).reduce((a, b) -> b).get());
    }

    private static List<String> shownTitles(SchoolsActivity activity) {
        // Runs pending main-looper work so a load or search has filled the adapter before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        SchoolListFragment list = newestPage(activity, SchoolListFragment.class);
        RecyclerView recycler = list.recyclerView;
        // A detached RecyclerView has no size and binds no rows. Measuring it at exactly 800 by
        // 4000 pixels and laying it out creates a view holder for every position that fits in that
        // height. A row below 4000 pixels would get no holder, and the lookup below would then
        // fail.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 800, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.school_title)).getText().toString());
        }
        return titles;
    }

    private static SchoolsActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before setup so the screen can read the position
        // set in setUp.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(SchoolsActivity.class).setup().get();
    }

    @Test
    public void listsSchoolsNearestFirstSearchesAndOpensDetails() {
        SchoolsActivity activity = open();
        List<String> nearest = shownTitles(activity);
        // With the device at the Uppsala coordinates, the first row must be the nearest school.
        assertEquals("Uppsala Körskola", nearest.get(0));
        // The row count is compared with the same query run from position 0, 0, so the list must
        // hold as many schools as that query returns, whatever their order.
        assertEquals(DatabaseManager.getNearestDrivingSchools(DatabaseManager.getInstance(activity).getReadableDatabase(), 0, 0).size(), nearest.size());

        // A search keeps the matching titles only.
        activity.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "Trafikskola"));
        List<String> found = shownTitles(activity);
        // Strictly fewer rows shows that the search filtered the list, not just reordered it.
        assertTrue(found.size() < nearest.size());
        for (String title : found) assertTrue(title.contains("Trafikskola"));

        SchoolListFragment list = newestPage(activity, SchoolListFragment.class);
        // Tapping the first found row must start the detail screen, with that school passed as the
        // parcelable extra "school".
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        DrivingSchool school = details.getParcelableExtra("school");
        assertEquals(found.get(0), school.getTitle());

        // The captured intent is reused to build the detail screen, so it gets exactly what the
        // list sent.
        SchoolActivity detail = Robolectric.buildActivity(SchoolActivity.class, details).setup().get();
        assertEquals(school.getTitle(), detail.getSupportActionBar().getTitle().toString());
        // gotoPhone is called with a null View. The assertion shows that it copies the school's
        // phone number to the clipboard.
        detail.gotoPhone(null);
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(school.getPhone(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The web row opens the school's address; a school without one stays open.
        detail.gotoWeb(null);
        assertEquals(school.getWebURL(), shadowOf(detail).getNextStartedActivity().getDataString());
        // After webUrl is cleared, a second tap must not throw. No assertion follows, so reaching
        // the end of the test is the check.
        detail.webUrl = null;
        detail.gotoWeb(null);
    }

    @Test
    public void premiumSchoolsComeFirstInASearch() {
        // The device is moved before open(), so this test runs from a different position than
        // setUp's. tearDown clears both properties afterwards.
        System.setProperty(FusedLocationProviderClient.LATITUDE, "59.315");
        System.setProperty(FusedLocationProviderClient.LONGITUDE, "18.072");
        SchoolsActivity activity = open();
        shadowOf(Looper.getMainLooper()).idle();
        // The search is started directly, with a lower-case query. The test expects capitalised
        // titles back, so matching does not depend on case.
        activity.searchSchools("trafikskola");
        List<String> found = shownTitles(activity);
        // Söder is nearest, but Centrum is premium.
        assertEquals("Centrum Trafikskola", found.get(0));
        assertEquals("Söder Trafikskola", found.get(1));
    }

    @Test
    public void mapTabPlacesSchoolsAndOpensTheTappedOne() {
        SchoolsActivity activity = open();
        // Selecting the second tab and idling the looper lets the map page attach and receive its
        // map before its fields are read.
        activity.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        MapFragment map = newestPage(activity, MapFragment.class);
        // Shadow.extract returns the test shadow of the map. The shadow records the markers,
        // camera and my-location state instead of drawing them.
        ShadowGoogleMap shown = Shadow.extract(map.googleMap);
        // A plain placeholder: not the library's error text.
        assertEquals(0, map.mapView.getChildCount());

        List<DrivingSchool> placed = new ArrayList<>();
        // The expected markers come from the same nearest-first query at the device position, in
        // the same order as the map places them.
        for (DrivingSchool school : DatabaseManager.getNearestDrivingSchools(
                DatabaseManager.getInstance(activity).getReadableDatabase(), 59.858, 17.645)) {
            // A school whose latitude and longitude sum to zero is expected to get no marker.
            if (school.getPos().getLat() + school.getPos().getLng() != 0) placed.add(school);
        }
        assertEquals(placed.size(), shown.markers.size());
        for (int i = 0; i < placed.size(); i++) {
            MarkerOptions marker = ((ShadowMarker) Shadow.extract(shown.markers.get(i))).options;
            assertEquals(placed.get(i).getTitle(), marker.getTitle());
            assertEquals(placed.get(i).getAddress(), marker.getSnippet());
            // Only the latitude is compared, within 1e-9 degrees.
            assertEquals(placed.get(i).getPos().getLat(), marker.getPosition().latitude, 1e-9);
        }
        // The camera must be centred on the device position at zoom 14.
        assertEquals(new LatLng(59.858, 17.645), shown.camera.target);
        assertEquals(14f, shown.camera.zoom, 0f);
        assertTrue(shown.myLocationEnabled);

        // clickInfoWindow both returns the window view and fires the info-window click. The detail
        // intent checked below therefore comes from this one call.
        View window = shown.clickInfoWindow(shown.markers.get(0));
        TextView title = window.findViewById(R.id.title);
        assertEquals(placed.get(0).getTitle(), title.getText().toString());
        assertEquals(0xFF1E88E5, title.getCurrentTextColor());
        assertEquals(placed.get(0).getAddress(), ((TextView) window.findViewById(R.id.address)).getText().toString());
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchoolActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(placed.get(0).getTitle(), ((DrivingSchool) details.getParcelableExtra("school")).getTitle());
    }

    @Test
    public void aMapPageWithoutArgumentsResumesAndCloses() {
        SchoolsActivity activity = open();
        // A MapFragment with no arguments is added without a container. It must survive
        // onLowMemory and removal without throwing.
        MapFragment map = new MapFragment();
        activity.getSupportFragmentManager().beginTransaction().add(map, null).commitNow();
        map.onLowMemory();
        activity.getSupportFragmentManager().beginTransaction().remove(map).commitNow();
        assertEquals(false, map.isAdded());
    }

    @Test
    public void refusedLocationClosesTheScreen() {
        // Unlike open(), no permissions are granted here.
        SchoolsActivity activity = Robolectric.buildActivity(SchoolsActivity.class).setup().get();
        // The grant result -1 is PackageManager.PERMISSION_DENIED, and a refusal must finish the
        // screen.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertTrue(activity.isFinishing());
    }
}
