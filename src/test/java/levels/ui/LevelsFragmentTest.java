/*
 * Loads the bundled levels from Levels.json, records progress up to a given node, and starts
 * MainActivity so its levels fragment lays out the map. Each tap sends a touch-down and touch-up
 * pair at a node's screen position and returns the activity that the tap started, if any. The
 * tests check which levels open their intro, which open the upgrade screen and which do nothing. A
 * second test checks that the upgrade screen shows one entry per item in its title and review
 * string arrays.
 */
package levels.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.DatabaseManager;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.levels.IntroActivity;
import se.callevan.takorkort.levels.LevelBaseView;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkortlite.R;

/** Taps on the levels map: open levels start their intro, locked ones the upgrade screen. */
@RunWith(RobolectricTestRunner.class)
public class LevelsFragmentTest {

    private MainActivity main;
    private LevelBaseView map;

    @Before
    public void setUp() {
        // Clearing the singleton makes the activity open a newly built DatabaseManager for this
        // test's application.
        DatabaseManager.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        // The levels must be written before MainActivity is built, so the map has nodes to lay
        // out.
        new FileHelper(context).initLevels(new AssetHelper(context.getAssets()).readJSONFile("json/Levels.json", Level[].class));
        // Levels up to "En resa i stan" (chapter 1, level 0, node 6) are passed; node 7 is the
        // first level of the full edition.
        new SharedPreferencesHelper(context).setApprovedNode(1, 0);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling runs the work the activity posted during startup before the map's fields are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        map = main.levelsFragment.levelView;
    }

    private Intent tap(int node) {
        // Node positions are relative to the map's centre, so centerX and centerY are added to get
        // view coordinates. For example, a node at (-40, 120) with centre (180, 300) is touched at
        // (140, 420).
        Point position = map.nodePositions.get(node);
        float x = position.x + map.centerX;
        float y = position.y + map.centerY;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart, so the map receives a short tap rather than
        // a drag.
        map.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        map.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Returns null when the tap started no activity, as for node 8.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void aLockedLevelOpensTheUpgradeScreenAndAnOpenOneItsIntro() {
        assertEquals(6, map.getApprovedNodeIndex());
        assertEquals(7, map.upgradeIndex);
        // 7 of the 9 levels passed: 77 %, which the bar shows one above.
        assertEquals(78, main.levelsFragment.progressBar.getProgress());

        // Each tap reads and removes its own started intent, so the upgrade intent from node 7
        // cannot be mistaken for the intro from node 6.
        Intent upgrade = tap(7);
        assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());

        Intent intro = tap(6);
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        // The intro receives the tapped level as a Parcelable extra under "level".
        Level level = intro.getParcelableExtra("level");
        assertEquals("En resa i stan", level.getTitle());

        // A level two steps ahead of the passed ones stays shut.
        assertNull(tap(8));
    }

    @Test
    public void theUpgradeScreenListsWhatTheFullEditionAdds() {
        // The upgrade screen is started on its own, without MainActivity, to count its entries.
        UpgradeActivity upgrade = Robolectric.buildActivity(UpgradeActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView titles = upgrade.findViewById(R.id.recycler_view);
        assertEquals(upgrade.getResources().getStringArray(R.array.upgrade_titles).length, titles.getAdapter().getItemCount());
        android.widget.LinearLayout reviews = upgrade.findViewById(R.id.upgrade_reviews);
        assertEquals(upgrade.getResources().getStringArray(R.array.upgrade_reviews).length, reviews.getChildCount());
    }
}
