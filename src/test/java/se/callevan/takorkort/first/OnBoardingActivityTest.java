/*
 * Robolectric tests of the onboarding screen. On a first start the content sync runs on
 * `syncThread`, and the start button does nothing until that work reaches the main looper. Start
 * then hands over to `MainActivity`, which shows the seeded levels map. A signed-in user's
 * road-sign record is pulled from a local test backend during that sync. Choosing a language saves
 * it and restarts the screen with `doNotFetch`. Every wait joins `syncThread` first and then idles
 * the main looper, because the sync's results arrive as posted work.
 */
package se.callevan.takorkort.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import app.database.DatabaseManager;
import app.ui.LanguageFragment;
import backendserver.BackendServer;
import levels.ui.LevelsFragment;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.delegates.implementations.UpdateHighScoreDelegate;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.highscore.GameRound;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkortlite.R;

/** The first start: introduction pages, language choice, content seeding, then the levels map. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    @Before
    public void setUp() {
        // Clears the static database singleton so `getInstance` builds a new one for this test's
        // application, instead of reusing whatever an earlier test left in the field.
        DatabaseManager.instance = null;
    }

    @Test
    public void firstStartSeedsTheContentAndOpensTheLevelsMap() throws Exception {
        // Only `create()` runs here, so the tap below happens before the rest of the lifecycle and
        // before any synced content has been delivered.
        ActivityController<OnBoardingActivity> controller = Robolectric.buildActivity(OnBoardingActivity.class).create();
        OnBoardingActivity onBoarding = controller.get();
        View start = onBoarding.findViewById(R.id.onboarding_start);
        // Tapping start before the content is there (its arrival waits for the main looper) does nothing.
        onBoarding.gotoMainActivity(start);
        assertNull(shadowOf(onBoarding).getNextStartedActivity());
        // Completes the lifecycle that `create()` started, so the activity is resumed and visible
        // like a real launch.
        controller.start().postCreate(null).resume().visible();
        // Swedish until the user picks a language.
        assertEquals("Börja", ((TextView) start).getText().toString());

        // A join with a timeout does not throw when it runs out; a sync slower than 120 s would
        // show up as the enabled check below failing.
        onBoarding.syncThread.join(120_000);
        // The sync thread hands its results to the main thread, so the looper must run them before
        // the button can change state.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isEnabled());
        start.performClick();

        Intent next = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The onboarding screen finishes itself when it opens `MainActivity`, so back navigation
        // cannot return to it.
        assertTrue(onBoarding.isFinishing());

        // Building `MainActivity` from the captured intent gives it exactly the extras the
        // onboarding screen sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof LevelsFragment);
        // The activity keeps its own reference to the fragment it placed in the container, and the
        // test checks it is that same instance.
        assertTrue(main.levelsFragment == shown);
        LevelsFragment levels = (LevelsFragment) shown;
        // The Swedish levels of json/Levels.json, in order; the first two still locked from index 7.
        assertEquals(9, levels.levelView.levels.size());
        assertEquals("Väjningsplikt", levels.levelView.levels.get(0).getTitle());
        assertEquals(7, levels.levelView.upgradeIndex);
        // The seeding also filled the database tables.
        assertTrue(DatabaseManager.getInstance(main).getReadableDatabase()
                .rawQuery("SELECT * FROM Questions", null).getCount() > 0);

        // Start was tapped once: a later launch hides the pages, syncs and goes straight on.
        OnBoardingActivity later = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        // A second launch still syncs, but it skips the pages and starts `MainActivity` without
        // any tap once the sync has been delivered.
        assertEquals(View.INVISIBLE, later.viewPager.getVisibility());
        later.syncThread.join(120_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignedInUsersRoadSignRecordIsFetchedAtStart() throws Exception {
        // Starts a local backend for this test only; the `finally` block stops it even when an
        // assertion fails.
        BackendServer server = BackendTestSupport.startServer();
        try {
            // Only element 1 of the sign-up result is used here, as the token for the upload and
            // for the stored `auth_token`.
            String[] user = BackendTestSupport.signUp();
            HighScore record = new HighScore(900, 3, 1, new ArrayList<>(Collections.singletonList(new GameRound(900, 3, new Date()))));
            BackendTestSupport.Outcome<HighScore> uploaded = new BackendTestSupport.Outcome<>();
            new UpdateHighScoreDelegate(record, user[1], "roadsigns", uploaded).doDelegate();
            // Waits until the upload finishes, so the record is on the server before the
            // onboarding sync asks for it.
            uploaded.await();
            // Stores the token before the activity is built, so the sync that starts during setup
            // already sees a signed-in user.
            new SharedPreferencesHelper(RuntimeEnvironment.getApplication()).putStringPreference("auth_token", user[1]);
            OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
            onBoarding.syncThread.join(120_000);
            // The downloaded record is read back through `FileHelper` under the road-sign games
            // key, and its best score matches the uploaded 900.
            assertEquals(900, new FileHelper(onBoarding).getHighScore(Kind.ROAD_SIGN_GAMES.toString()).getBestPoints());
        } finally {
            // Signs out so later tests in the same run do not start with this account signed in.
            com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = "sv-rSE")
    public void choosingALanguageSavesItAndRestartsWithoutFetching() {
        // The `doNotFetch` extra makes this launch look like the restart that follows a language
        // change.
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity.class).putExtra("doNotFetch", true))
                .setup().get();
        ViewPager pager = onBoarding.findViewById(R.id.onboarding_pager);
        // Restarted after a language change: no seeding, the language page is open.
        assertNull(onBoarding.syncThread);
        assertTrue(onBoarding.findViewById(R.id.onboarding_start).isEnabled());
        // The pager opens on its last page, which must be the language page for the lookup below
        // to find it.
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        // Runs pending main-thread work so the pager's fragments are attached before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = onBoarding.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LanguageFragment).findFirst().orElse(null);
        assertNotNull(page);
        // Choosing English on a Swedish screen is a real change, so it is saved and triggers a
        // restart.
        page.getView().findViewById(R.id.lang_en).performClick();

        assertEquals("en", new SharedPreferencesHelper(onBoarding).getLanguage());
        Intent restart = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), restart.getComponent().getClassName());
        // The restart carries `doNotFetch` again, so the relaunched screen will not run the
        // content sync either.
        assertTrue(restart.getBooleanExtra("doNotFetch", false));
        assertTrue(onBoarding.isFinishing());

        // Swedish is chosen the same way; the button of the language in use does nothing.
        OnBoardingActivity english = Robolectric.buildActivity(OnBoardingActivity.class, restart).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // English on a Swedish device.
        assertEquals("Start", ((TextView) english.findViewById(R.id.onboarding_start)).getText().toString());
        LanguageFragment language = (LanguageFragment) english.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LanguageFragment).findFirst().orElse(null);
        // English is already the language in use here, so this click must neither restart nor
        // finish the activity.
        language.getView().findViewById(R.id.lang_en).performClick();
        assertNull(shadowOf(english).getNextStartedActivity());
        assertFalse(english.isFinishing());
        language.getView().findViewById(R.id.lang_se).performClick();
        assertEquals("se", new SharedPreferencesHelper(english).getLanguage());
        assertNotNull(shadowOf(english).getNextStartedActivity());
    }
}
