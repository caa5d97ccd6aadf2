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

import app.database.DatabaseManager;
import app.ui.LanguageFragment;
import levels.ui.LevelsFragment;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkortlite.R;

/** The first start: introduction pages, language choice, content seeding, then the levels map. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    @Before
    public void setUp() {
        DatabaseManager.instance = null;
    }

    @Test
    public void firstStartSeedsTheContentAndOpensTheLevelsMap() throws Exception {
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        View start = onBoarding.findViewById(R.id.onboarding_start);
        // Swedish until the user picks a language.
        assertEquals("Börja", ((TextView) start).getText().toString());
        // Tapping start before the content is there does nothing.
        onBoarding.gotoMainActivity(start);
        assertNull(shadowOf(onBoarding).getNextStartedActivity());

        onBoarding.syncThread.join(120_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isEnabled());
        start.performClick();

        Intent next = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(onBoarding.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof LevelsFragment);
        assertTrue(main.listenerHolder == shown);
        LevelsFragment levels = (LevelsFragment) shown;
        // The Swedish levels of json/Levels.json, in order; the first two still locked from index 7.
        assertEquals(9, levels.levelView.levels.size());
        assertEquals("Väjningsplikt", levels.levelView.levels.get(0).getTitle());
        assertEquals(7, levels.levelView.upgradeIndex);
        // The seeding also filled the database tables.
        assertTrue(DatabaseManager.getInstance(main).getReadableDatabase()
                .rawQuery("SELECT * FROM Questions", null).getCount() > 0);
    }

    @Test
    public void choosingALanguageSavesItAndRestartsWithoutFetching() {
        OnBoardingActivity onBoarding = Robolectric.buildActivity(OnBoardingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity.class).putExtra("doNotFetch", true))
                .setup().get();
        ViewPager pager = onBoarding.findViewById(R.id.onboarding_pager);
        // Restarted after a language change: no seeding, the language page is open.
        assertNull(onBoarding.syncThread);
        assertTrue(onBoarding.findViewById(R.id.onboarding_start).isEnabled());
        assertEquals(pager.getAdapter().getCount() - 1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();

        Fragment page = onBoarding.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LanguageFragment).findFirst().orElse(null);
        assertNotNull(page);
        page.getView().findViewById(R.id.lang_en).performClick();

        assertEquals("en", new SharedPreferencesHelper(onBoarding).getLanguage());
        Intent restart = shadowOf(onBoarding).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("doNotFetch", false));
        assertTrue(onBoarding.isFinishing());

        // Swedish is chosen the same way; the button of the language in use does nothing.
        OnBoardingActivity english = Robolectric.buildActivity(OnBoardingActivity.class, restart).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LanguageFragment language = (LanguageFragment) english.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LanguageFragment).findFirst().orElse(null);
        language.getView().findViewById(R.id.lang_en).performClick();
        assertNull(shadowOf(english).getNextStartedActivity());
        assertFalse(english.isFinishing());
        language.getView().findViewById(R.id.lang_se).performClick();
        assertEquals("se", new SharedPreferencesHelper(english).getLanguage());
        assertNotNull(shadowOf(english).getNextStartedActivity());
    }
}
