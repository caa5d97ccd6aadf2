/*
 * Shows a screen that plays a promotional video and links to an app in the store, in the language
 * stored in preferences. attachBaseContext and onConfigurationChanged both reapply that language,
 * so text stays in the chosen locale after a configuration change. The YouTube player is set up
 * only when the device reports the YouTube API service available. Otherwise the player view is
 * left uninitialized. Every back path closes the screen with a slide-out animation.
 */
package se.callevan.takorkort.appad;

import text.StringBuilderHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.Locale;

import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkortlite.R;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import utils.ViewUtils;

import app.listeners.ActionClickListener;

import mail.MailIntentHelper;

public class AppAdActivity extends YouTubeBaseActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The saved language wraps the base context before any resources are read, so the layout
        // inflates with it.
        String lang = new SharedPreferencesHelper(newBase).getLanguage();
        super.attachBaseContext(ViewUtils.updateLocale(newBase, lang));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_ad);

        MaterialToolbar toolbar = findViewById(R.id.base_toolbar);

        // The toolbar's back arrow is handled by ActionClickListener with action 0.
        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 0));

        YouTubeInitializationResult available = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this);
        // Any result other than SUCCESS skips all player setup, so the screen still works without
        // video.
        if (available.equals(YouTubeInitializationResult.SUCCESS)) {

            YouTubePlayerView youtubeView = findViewById(R.id.youtube_player);
            String googleMapsKey = getString(R.string.google_maps_key);
            YouTubePlayer.OnInitializedListener initializedListener = new YouTubePlayer.OnInitializedListener() {
                @Override
                public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                }

                @Override
                public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                    // On a restore the player keeps its previous video and position, so loading
                    // the video again would restart it.
                    if (!wasRestored) {
                        String videoId = AppAdActivity.this.getString(R.string.app_ad_youtube_id);
                        player.loadVideo(videoId);
                        player.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
                    }
                }
            };
            // The developer key must be non-empty before initialize is called, and this check
            // stops the setup right here if it is empty.
            MailIntentHelper.checkNotEmpty("Developer key cannot be null or empty", googleMapsKey);
            youtubeView.initialize(googleMapsKey, initializedListener);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(this);
        String lang = prefs.getLanguage();
        // Only "se", in any case, maps to Swedish, and every other saved value falls back to
        // English.
        Locale locale = new Locale(lang.equalsIgnoreCase("se") ? "sv" : "en");
        newConfig.setLocale(locale);
        super.onConfigurationChanged(newConfig);
        // The locale is reapplied after the superclass handles the change, so the resources stay
        // in the chosen language.
        ViewUtils.updateLocale(this, lang);
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    /**
     * A View-taking overload, so a layout onClick attribute can route to the same
     * close-and-animate path.
     */
    public void onBackPressed(View v) {
        onBackPressed();
    }

    public void gotoAppAd(View v)
    {
        String appId = getString(R.string.app_ad_id);
        // The store array must hold at least two base URLs. The app id is appended to the first
        // two entries.
        String[] storeUrls = getResources().getStringArray(R.array.gplay_store);
        storeUrls[0] = StringBuilderHelper.concat(new StringBuilder(), storeUrls[0],
                appId);
        storeUrls[1] = StringBuilderHelper.concat(new StringBuilder(), storeUrls[1],
                appId);
        try
        {
            // The first URL is tried first. If no activity can handle it, the catch retries with
            // the second. An ActivityNotFoundException from that second start is not caught.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeUrls[0])));
        }
        catch (ActivityNotFoundException ignored)
        {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(storeUrls[1])));
        }
    }
}
