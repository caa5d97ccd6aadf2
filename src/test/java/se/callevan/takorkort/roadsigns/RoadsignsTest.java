/*
 * Walks the road sign screens from the category list to a sign list to a swiping pager, over road
 * signs that ContentSyncer writes into a fresh database before each test. The row helper finds a
 * RoadsignRowView by its title text in an activity's card group and throws an AssertionError when
 * no row matches. Intents captured from each screen are used to build the next one, so the extras
 * one screen sends are exactly what the next receives. The second test runs the pager in level
 * mode, where a continue bar shows on the last page and leads to the summary screen.
 */
package se.callevan.takorkort.roadsigns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import app.database.DatabaseManager;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.first.ContentSyncer;
import se.callevan.takorkort.levels.SummaryActivity;
import se.callevan.takorkort.roadsigns.views.RoadsignRowView;
import se.callevan.takorkortlite.R;

@RunWith(RobolectricTestRunner.class)
public class RoadsignsTest {

    @Before
    public void seed() {
        // Drops the singleton left over from an earlier test so the synced signs go into a freshly
        // built database.
        DatabaseManager.instance = null;
        // ContentSyncer needs an activity; a bare AppCompatActivity taken only through onCreate
        // serves.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Writes the road signs into the database the screens read; the callback does nothing.
        new ContentSyncer(() -> { }, activity, "").syncRoadSigns();
    }

    private static RoadsignRowView row(Activity activity, String title) {
        // Rows are children of the CardGroupView's container, searched in order and matched by
        // their title text.
        android.view.ViewGroup rows = ((se.callevan.takorkort.utils.layout.CardGroupView) activity.findViewById(R.id.roadsigns_card_group)).container;
        for (int i = 0; i < rows.getChildCount(); i++) {
            RoadsignRowView row = (RoadsignRowView) rows.getChildAt(i);
            if (row.titleView.getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void browseCategoryToSignsAndSwipeThroughTheirDetails() {
        RoadsignsMainActivity main = Robolectric.buildActivity(RoadsignsMainActivity.class).setup().get();
        // One row per Swedish category, shown again (not appended) on a second resume.
        assertEquals(3, main.cardGroup.container.getChildCount());
        main.onResume();
        assertEquals(3, main.cardGroup.container.getChildCount());

        row(main, "Varningsmärken").rowLayout.performClick();
        // Tapping a category row starts the sign list with the category name as an extra.
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        assertEquals("Varningsmärken", listIntent.getStringExtra("category"));

        RoadsignsViewActivity list = Robolectric.buildActivity(RoadsignsViewActivity.class, listIntent).setup().get();
        // The seeded content has four signs in this category.
        assertEquals(4, list.roadSigns.size());
        RoadsignRowView second = row(list, ((RoadSign) list.roadSigns.get(1)).getName());
        second.rowLayout.performClick();
        // The list opens the pager for a result and passes the tapped position, 1, as no.
        Intent pagerIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(1, pagerIntent.getIntExtra("no", -1));

        RoadsignsViewPagerActivity pager = Robolectric.buildActivity(RoadsignsViewPagerActivity.class, pagerIntent).setup().get();
        // The pager opens on the sign that was tapped and has one tab per sign.
        assertEquals(1, pager.viewPager.getCurrentItem());
        assertEquals(4, pager.tabLayout.getTabCount());
        pager.viewPager.setCurrentItem(2);
        // Idling the main looper lets the pager create the fragment for page 2 before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        RoadSign third = (RoadSign) pager.roadSigns.get(2);
        // Each page fragment carries its position under no in its arguments, which is how the
        // fragment for page 2 is found.
        View page = pager.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("no") == 2).findFirst().get().getView();
        assertEquals(third.getName(), ((TextView) page.findViewById(R.id.roadsign_name)).getText().toString());
        // Browsing (no level): no continue bar, and back hands the category to the list.
        assertEquals(View.GONE, pager.continueBar.getVisibility());
        pager.onBackPressed();
        // Back returns RESULT_OK with the category, so the list can reopen on it.
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        assertEquals("Varningsmärken", shadowOf(pager).getResultIntent().getStringExtra("category"));
    }

    @Test
    public void levelModeShowsContinueOnTheLastSignAndGoesToTheSummary() {
        // The list is built only to obtain the seeded signs for the level-mode intent.
        RoadsignsViewActivity list = Robolectric.buildActivity(RoadsignsViewActivity.class,
                new Intent().putExtra("category", "Varningsmärken")).setup().get();
        Intent intent = new Intent().putParcelableArrayListExtra("roadSign", new ArrayList<RoadSign>(list.roadSigns))
                .putExtra("category", "Varningsmärken").putExtra("level", (android.os.Parcelable) new Level());
        RoadsignsViewPagerActivity pager = Robolectric.buildActivity(RoadsignsViewPagerActivity.class, intent).setup().get();
        pager.viewPager.setCurrentItem(1);
        // Page 1 of 4 is not the last one, so the bar stays hidden; page 3 is the last, so the bar
        // shows.
        assertEquals(View.GONE, pager.continueBar.getVisibility());
        pager.viewPager.setCurrentItem(3);
        assertEquals(View.VISIBLE, pager.continueBar.getVisibility());
        pager.continueBar.performClick();
        Intent summary = shadowOf(pager).getNextStartedActivity();
        assertEquals(SummaryActivity.class.getName(), summary.getComponent().getClassName());
        // Continuing starts the summary screen and finishes the pager.
        assertEquals(true, pager.isFinishing());

        // A level of one sign starts on its last page.
        intent.putParcelableArrayListExtra("roadSign", new ArrayList<RoadSign>(list.roadSigns.subList(0, 1)));
        // With a single sign, page 0 is already the last, so the bar shows straight away.
        pager = Robolectric.buildActivity(RoadsignsViewPagerActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, pager.continueBar.getVisibility());
    }
}
