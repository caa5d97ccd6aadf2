/*
 * Shows a level's video. It reads a Level parcel from the launching intent and starts a YouTube
 * player through PlayerInitListener when the YouTube API service is available; otherwise it shows
 * a fallback text. The continue bar hands the level to a DelegatingClickListener. Back and the
 * toolbar home item close the screen with a slide-out animation, and every startActivity call from
 * here also finishes this screen.
 */
package se.callevan.takorkort.levels.video;

import app.auth.callbacks.DelegatingClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubePlayerView;

import dialog.ActivityClickListener;

import mail.MailIntentHelper;

import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkortlite.R;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;

public class VideoActivity extends YouTubeBaseActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        final AppCompatTextView textView = findViewById(R.id.video_text);
        final MaterialToolbar toolbar = findViewById(R.id.base_toolbar);
        toolbar.setNavigationOnClickListener(new ActivityClickListener(this, 11));

        // Without extras or a level, the screen stays bare: the toolbar listener is already set,
        // but no player starts and the continue bar gets no listener.
        final Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }

        final Level level = extras.getParcelable("level");
        final View continueBar = findViewById(R.id.continue_bar);

        if (level == null) {
            return;
        }

        // The service check runs before the player view is touched; if it does not report SUCCESS,
        // the text view explains instead and the player is never initialized.
        if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(this).equals(YouTubeInitializationResult.SUCCESS)) {
            final YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player);
            String key = getString(R.string.google_maps_key);

            PlayerInitListener initListener = new PlayerInitListener(level);
            // The key comes from the google_maps_key string resource and is checked before it is
            // handed to initialize together with the listener.
            MailIntentHelper.checkNotEmpty("Developer key cannot be null or empty", key);
            youTubePlayerView.initialize(key, initListener);
        } else {
            textView.setText(R.string.youtube_missing_info_extra);
        }

        // The continue bar is wired after both branches, so a missing YouTube service does not
        // stop the user from moving on.
        continueBar.setOnClickListener(new DelegatingClickListener(3, this, level));
    }

    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home item behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Any activity launched from here replaces this one: it finishes right after the launch and
     * plays the enter-from-right animation.
     */
    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        finish();
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }
}
