/*
 * Builds a pager of introduction pages from three parallel string arrays plus a final language
 * page. On a normal start it disables the start button and runs ContentSyncer on a background
 * thread over one Version per entry of CONTENT_KINDS. onSyncFinished moves back to the UI thread,
 * where onContentReady sets contentReady and enables the button. contentReady gates
 * gotoMainActivity, and the "first_run_done" preference, set on the first pass through it, makes
 * later starts go on to MainActivity without a tap.
 */
package se.callevan.takorkort.first;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.auth.callbacks.ActionClickListener;
import app.ui.LanguageFragment;
import app.ui.NoOpPageChangeListener;
import app.ui.OnBoardingPageFragment;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.models.onboarding.OnBoardingView;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.models.version.Version;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

/**
 * The first screen: introduction pages and the language choice, while the bundled content is
 * seeded into the app in the background. Its start button opens the main screen once the content
 * is ready. Restarted with doNotFetch after a language change, it skips the seeding and shows the
 * language page.
 */
public class OnBoardingActivity extends AppCompatActivity implements ContentSyncer.SyncCallback {

    /** Every kind of content ContentSyncer seeds. */
    public static final String[] CONTENT_KINDS = {"Level", "Lesson", "Moment", "Evaluation", "Theory",
            "WordList", "DrivingSchool", "CheckList", "RoadSign", "Question", "QA", "Video", "Exam", "BestInRows",
            "RoadSignGame"};

    public ViewPager viewPager;
    public View startButton;
    public View progressView;
    public boolean contentReady;
    public Thread syncThread;

    @Override
    public void attachBaseContext(Context base) {
        // The language must be read from the base context, because the activity is not attached
        // yet and cannot be used as a context.
        String language = new SharedPreferencesHelper(base).getLanguage();
        super.attachBaseContext(ViewUtils.applyLanguage(base, language));
        // AppCompat wraps the context again and can drop its locale; an override configuration keeps it.
        Configuration locale = new Configuration();
        // localeOf turns the stored language code into the locale set on the override
        // configuration.
        locale.setLocale(ViewUtils.localeOf(language));
        applyOverrideConfiguration(locale);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding);

        final List<Fragment> pages = new ArrayList<>();
        String[] titles = getResources().getStringArray(R.array.onboarding_titles);
        String[] bodies = getResources().getStringArray(R.array.onboarding_bodies);
        String[] images = getResources().getStringArray(R.array.onboarding_images);
        // The loop runs over titles, so bodies and images must be at least as long, or the array
        // index goes out of bounds.
        for (int i = 0; i < titles.length; i++) {
            pages.add(OnBoardingPageFragment.newInstance(new OnBoardingView(titles[i], bodies[i], new Source(images[i]))));
        }
        // The language page is added last, which is why pages.size() - 1 selects it.
        pages.add(new LanguageFragment());

        viewPager = findViewById(R.id.onboarding_pager);
        // The adapter hands out the prebuilt fragments in list order; with this behaviour only the
        // visible page is resumed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        viewPager.addOnPageChangeListener(new NoOpPageChangeListener());

        startButton = findViewById(R.id.onboarding_start);
        progressView = findViewById(R.id.onboarding_progress);
        startButton.setOnClickListener(new ActionClickListener(this, 5));

        Bundle extras = getIntent().getExtras();
        // A missing extras bundle or a missing key both count as a normal start.
        boolean doNotFetch = extras != null && extras.getBoolean("doNotFetch", false);
        if (doNotFetch) {
            // Back from a language change: the content is there, the language page is shown.
            viewPager.setCurrentItem(pages.size() - 1);
            onContentReady();
        } else {
            // After the first run the pages stay hidden while the content syncs (onContentReady goes on).
            viewPager.setVisibility(new SharedPreferencesHelper(this).getBooleanPreference("first_run_done")
                    ? View.INVISIBLE : View.VISIBLE);
            // The button stays disabled until onContentReady, so the main screen cannot open
            // before the content is there.
            startButton.setEnabled(false);
            fetchContent();
        }
    }

    /** Seeds every kind of content on a background thread; onSyncFinished follows. */
    public void fetchContent() {
        // Reads the same "auth_token" key that SharedPreferencesHelper.putAuthToken writes; with
        // no token stored it is the empty string.
        final String token = new SharedPreferencesHelper(this).getStringPreference("auth_token");
        final Version[] versions = new Version[CONTENT_KINDS.length];
        // Each Version is built from a content kind name alone, e.g. "Level" or "Question".
        for (int i = 0; i < CONTENT_KINDS.length; i++) {
            versions[i] = new Version(CONTENT_KINDS[i]);
        }
        final ContentSyncer syncer = new ContentSyncer(this, this, token);
        // syncVersions runs on its own named thread, so the seeding never blocks the UI thread.
        syncThread = new Thread(() -> syncer.syncVersions(versions), "content-sync");
        syncThread.start();
    }

    @Override
    public void onSyncFinished() {
        // Called from the sync thread, so the view changes in onContentReady are posted to the UI
        // thread.
        runOnUiThread(this::onContentReady);
    }

    public void onContentReady() {
        contentReady = true;
        startButton.setEnabled(true);
        progressView.setVisibility(View.GONE);
        // After the first run (Start tapped once) the main screen opens as soon as the content is there.
        if (new SharedPreferencesHelper(this).getBooleanPreference("first_run_done")) {
            // The start button is passed only to fill the View parameter; it is not read there.
            gotoMainActivity(startButton);
        }
    }

    public void gotoMainActivity(View view) {
        // Taps that arrive before the content is ready are ignored.
        if (!contentReady) {
            return;
        }
        // The flag is set before leaving, so every later start skips the pages and forwards on its
        // own.
        new SharedPreferencesHelper(this).putBooleanPreference("first_run_done", true);
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes this screen from the back stack, so Back from the main screen does not
        // return to it.
        finish();
    }
}
