/*
 * Starts MainActivity with bundled levels and switches tabs through the bottom navigation view,
 * checking which fragment then fills the container. One test checks that a row on the games tab
 * starts UpgradeActivity. Another starts the activity with an itemId extra and checks that the
 * chosen tab is shown first.
 */
package navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.DatabaseManager;
import app.exam.view.ExamMainFragment;
import app.friends.GamesMainFragment;
import app.ui2.PracticeFragment;
import levels.ui.LevelsFragment;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.MoreFragment;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkortlite.R;

/** The main screen's bottom navigation: each tab shows its screen; the games lead to the upgrade. */
@RunWith(RobolectricTestRunner.class)
public class NavigationSelectionListenerTest {

    private MainActivity main;
    private BottomNavigationView navigation;

    @Before
    public void setUp() {
        // Clearing the singleton makes the activity open a newly built DatabaseManager for this
        // test's application.
        DatabaseManager.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        // Levels are written before the activity is built, because the levels tab needs them to
        // lay out its map.
        new FileHelper(context).initLevels(new AssetHelper(context.getAssets()).readJSONFile("json/Levels.json", Level[].class));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        navigation = main.findViewById(R.id.bottom_navigation);
    }

    private Fragment select(int itemId) {
        // Selecting an item runs the navigation listener, and idling lets the fragment transaction
        // it starts be committed.
        navigation.setSelectedItemId(itemId);
        shadowOf(Looper.getMainLooper()).idle();
        // The selection only stays if the listener accepted the item, so a rejected tab fails here
        // before its fragment is checked.
        assertEquals(itemId, navigation.getSelectedItemId());
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void eachTabShowsItsScreen() {
        assertTrue(select(R.id.bottomnav_practice) instanceof PracticeFragment);
        assertTrue(select(R.id.bottomnav_exam) instanceof ExamMainFragment);
        assertTrue(select(R.id.bottomnav_game) instanceof GamesMainFragment);
        assertTrue(select(R.id.bottomnav_more) instanceof MoreFragment);
        Fragment levels = select(R.id.bottomnav_level);
        assertTrue(levels instanceof LevelsFragment);
        // The levels tab shows the same instance the activity keeps in levelsFragment, not a new
        // fragment.
        assertTrue(main.levelsFragment == levels);
    }

    @Test
    public void theGamesTabLeadsToTheUpgradeScreen() {
        Fragment games = select(R.id.bottomnav_game);
        // In the lite edition this row starts the upgrade screen instead of a game.
        games.getView().findViewById(R.id.theory_game_rows).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTabChosenByTheCallerIsShownAtTheStart() {
        // The itemId extra names the bottom-navigation item the activity opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("itemId", R.id.bottomnav_more);
        MainActivity more = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(more.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MoreFragment);
    }
}
