/*
 * Hosts the bottom-navigation main screen and keeps its context and configuration in the stored
 * app language. Each launch is counted so a review dialog appears now and then. The levels for the
 * stored language are loaded and handed to the navigation listener. A badge on the games tab is
 * set from preferences on resume and from local "BadgeData" broadcasts while the activity is
 * started. The network receiver is registered in onResume and unregistered in onStop.
 */
package se.callevan.takorkort;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import dialog.DialogContent;
import dialog.LinkDialog;
import dialog.MailDialog;

import java.util.List;
import java.util.Locale;

import levels.ui.LevelsFragment;

import navigation.NavigationSelectionListener;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkChangeReceiver;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.upgrade.UpgradeActivity;
import se.callevan.takorkortlite.R;

import app.diagnostics.CallbackDispatcher;

import utils.ViewUtils;

public class MainActivity extends AppCompatActivity {

    /**
     * Badge count at which the games badge is hidden.
     */
    public static final int DEFAULT_COUNT = 0;

    /**
     * Created in onCreate; onResume and onStop catch the IllegalArgumentException that registering
     * or unregistering it can throw.
     */
    public NetworkChangeReceiver networkReceiver;
    /**
     * Stays null when onCreate returns early, after a failed level load or a recreate, which is
     * why both badge updates check it.
     */
    public TextView gameBadge;
    public LevelsFragment levelsFragment;
    public SharedPreferencesHelper preferencesHelper;
    /**
     * Reads the "counter" extra from local broadcasts. A missing counter reads as 0 and hides the
     * badge; a counter of 3 shows the text "3".
     */
    public final BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@NonNull final Context context, @NonNull final Intent intent) {
            final var extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            final var counter = extras.getInt("counter");
            if (gameBadge != null) {
                gameBadge.setVisibility(counter == DEFAULT_COUNT ? View.GONE : View.VISIBLE);
                gameBadge.setText(String.valueOf(counter));
            }
        }
    };

    /**
     * Wraps the base context in the stored language before any resources load, so the layout and
     * strings used in onCreate are in that language.
     */
    @Override
    public final void attachBaseContext(final Context base) {
        final var sharedPrefs = new SharedPreferencesHelper(base);
        super.attachBaseContext(ViewUtils.applyLanguage(base, sharedPrefs.getLanguage()));
    }

    @Override
    public final void onConfigurationChanged(@NonNull final Configuration newConfig) {
        final var sharedPrefs = new SharedPreferencesHelper(this);
        final var currentLanguage = sharedPrefs.getLanguage();
        final var language = currentLanguage.equalsIgnoreCase("se") ? "sv" : "en";
        newConfig.setLocale(new Locale(language));
        super.onConfigurationChanged(newConfig);
        ViewUtils.applyLanguage(this, currentLanguage);
    }

    /**
     * Sets the locale on the configuration this activity applies over its base context, using the
     * same "se" to "sv", else "en", rule as onConfigurationChanged.
     */
    @Override
    public final void applyOverrideConfiguration(@NonNull final Configuration overrideConfiguration) {
        final var sharedPrefs = new SharedPreferencesHelper(this);
        final var currentLanguage = sharedPrefs.getLanguage();
        final var language = currentLanguage.equalsIgnoreCase("se") ? "sv" : "en";
        overrideConfiguration.setLocale(new Locale(language));
        super.applyOverrideConfiguration(overrideConfiguration);
        ViewUtils.applyLanguage(this, currentLanguage);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        networkReceiver = new NetworkChangeReceiver();
        setContentView(R.layout.activity_levels);
        final var packageName = getApplicationContext().getPackageName();
        final var prefs = getSharedPreferences("review_preference", Context.MODE_PRIVATE);
        var show = false;
        // The launch count lives in its own "review_preference" file. A stored -1 stops counting,
        // and then the review prompt never shows.
        var launches = prefs.getInt("review_key", 0);
        if (launches != -1) {
            launches++;
            final var edit = prefs.edit();
            edit.putInt("review_key", launches);
            edit.apply();
            // With no_show_review_message set to 5, for example, the prompt appears on launches 5,
            // 10, 15 and so on.
            show = (launches % getResources().getInteger(R.integer.no_show_review_message)) == 0;
        }
        if (show) {
            final var play = getResources().getStringArray(R.array.gplay_store);
            // The first two entries of the gplay_store array get this app's package name appended
            // before they go to the dialog.
            play[0] += packageName;
            play[1] += packageName;
            final var title = getString(R.string.lite_review_title);
            final var positive = getString(R.string.lite_review_text);
            final var negative = getString(R.string.lite_review_cancel);
            final var neutral = getString(R.string.lite_review_do);
            final var content = new DialogContent(this, title, positive, negative, neutral, play);
            new LinkDialog(content, 0);
        }
        final var appsFlyerKey = getString(R.string.appsflyer_key);
        if (!ViewUtils.isEmpty(appsFlyerKey)) {
            // Tracking starts only under the same non-empty-key condition App uses for
            // initialisation.
            AppsFlyerLib.getInstance().start(getApplicationContext());
        }
        // The level tab is selected unless the launching intent carries an "itemId" extra.
        var selectedId = R.id.bottomnav_level;
        final var extras = getIntent().getExtras();
        if (extras != null) {
            selectedId = extras.getInt("itemId", selectedId);
        }
        preferencesHelper = new SharedPreferencesHelper(this);
        final var fileHelper = new FileHelper(this);
        final BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation);
        final var language = preferencesHelper.getLanguage();
        List<Level> allLevels;
        // If the levels cannot be loaded, onCreate stops here, so no navigation listener, badge,
        // token refresh or mail prompt is set up.
        try {
            allLevels = fileHelper.loadLevels(language);
        } catch (final Exception e) {
            e.printStackTrace();
            return;
        }
        bottomNavigationView.setOnItemSelectedListener(new NavigationSelectionListener(3, this, allLevels));
        // The listener is set first, so selecting the item lets the listener handle the initial
        // tab.
        bottomNavigationView.setSelectedItemId(selectedId);

        final BottomNavigationItemView itemView = bottomNavigationView.findViewById(R.id.bottomnav_game);
        // The custom layout is added inside the games tab item so its game_badge view can be found
        // further down.
        final View customView = LayoutInflater.from(this).inflate(R.layout.custom_games_item_layout, itemView, false);
        itemView.addView(customView);
        // Compares the resource locale with the stored language. On a mismatch, such as locale
        // "sv" with stored "en", the language is reapplied and the activity recreated, and the
        // rest of onCreate is skipped. Locales other than "en" and "sv" fall through unchanged.
        final var systemLang = getResources().getConfiguration().locale.getLanguage();
        switch (systemLang) {
            case "en":
                if (!language.equalsIgnoreCase("en")) {
                    ViewUtils.applyLanguage(this, language);
                    recreate();
                    return;
                }
                break;
            case "sv":
                if (!language.equalsIgnoreCase("se")) {
                    ViewUtils.applyLanguage(this, language);
                    recreate();
                    return;
                }
                break;
        }

        gameBadge = customView.findViewById(R.id.game_badge);
        // A new token is requested only when the stored one has expired.
        if (preferencesHelper.isTokenExpired()) {
            UserManager.getToken(this, new CallbackDispatcher(this, 8));
        }
        // The no_show_mail_message integer feeds the helper's decision on whether the mail prompt
        // is due. This dialog gets null where the review dialog was given its store links.
        final var showMailDialog = preferencesHelper.showMailDialog(getResources().getInteger(R.integer.no_show_mail_message));
        if (showMailDialog) {
            final var title = getString(R.string.dialog_mail_title);
            final var positive = getString(R.string.dialog_mail_info);
            final var negative = getString(R.string.lite_review_cancel);
            final var neutral = getString(R.string.dialog_mail_send);
            final var content = new DialogContent(this, title, positive, negative, neutral, null);
            new MailDialog(content);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (IllegalArgumentException ignored) {}
        // Creates the helper if it is missing, so the badge count can always be read.
        if (preferencesHelper == null) {
            preferencesHelper = new SharedPreferencesHelper(this);
        }
        // The stored counter brings the badge up to date after time in the background, since
        // broadcasts are only received between onStart and onStop.
        final var counter = preferencesHelper.getBadgeCounter();
        if (gameBadge != null) {
            gameBadge.setVisibility(counter == DEFAULT_COUNT ? View.GONE : View.VISIBLE);
            gameBadge.setText(String.valueOf(counter));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so badge broadcasts are only handled while
        // the activity is visible.
        LocalBroadcastManager.getInstance(this).registerReceiver(badgeReceiver, new IntentFilter("BadgeData"));
    }

    @Override
    public final void onStop() {
        super.onStop();
        try {
            unregisterReceiver(networkReceiver);
        } catch (IllegalArgumentException ignored) {}
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(badgeReceiver);
        } catch (final Exception exception) {
            // Ignored.
        }
    }


    @Override
    public final void startActivity(final Intent intent) {
        super.startActivity(intent);
        // Every activity started from here, including UpgradeActivity from gotoGame, uses the
        // enter_from_right_solid and stay_still transition animations.
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    /**
     * The View argument is not read; the call goes through the overridden startActivity, so the
     * transition applies.
     */
    public void gotoGame(final View view) {
        startActivity(new Intent(this, UpgradeActivity.class));
    }
}
