/*
 * Inflates a seek bar, a time label and a play button, and toggles playback through a
 * JcPlayerManager that is set from outside. As the service's progress listener it receives
 * positions off the UI thread and posts them to update the seek bar and the mm:ss time. The seek
 * bar's maximum is taken from the player's duration after a successful play, so both use
 * milliseconds.
 */
package se.callevan.takorkort.jcplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import audio.AudioTrack;

import se.callevan.takorkortlite.R;

/**
 * Audio player bar: a play/pause button, a seek bar and the elapsed time of the current track.
 */
public class JcPlayerView extends LinearLayout implements JcPlayerService.OnProgressListener {

    /**
     * Null until set from outside; until then togglePlay does nothing.
     */
    public JcPlayerManager playerManager;
    public ArrayList<AudioTrack> playlist;
    public SeekBar seekBar;
    public TextView timeText;
    public Button playButton;

    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as root, so the child views below are found inside it.
        LayoutInflater.from(context).inflate(R.layout.view_jcplayer, this, true);
        seekBar = findViewById(R.id.jcplayer_seek);
        timeText = findViewById(R.id.jcplayer_time);
        playButton = findViewById(R.id.jcplayer_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
    }

    /**
     * Plays or pauses the current playlist; the button shows the next action.
     */
    public void togglePlay() {
        if (playerManager == null) {
            return;
        }
        if (playerManager.isPlaying()) {
            playerManager.pause();
        } else if (playerManager.play() && playerManager.service.mediaPlayer != null) {
            seekBar.setMax(playerManager.service.mediaPlayer.getDuration());
        }
        // The label follows the state after the action, so a failed play still shows play.
        playButton.setText(playerManager.isPlaying() ? R.string.jcplayer_pause : R.string.jcplayer_play);
    }

    @Override
    public void onPositionChanged(final int positionMs) {
        // Positions arrive from outside the UI thread, so the view changes are posted to it.
        post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(positionMs);
                // Example: 75500 ms gives 75 s, shown as "01:15".
                int seconds = positionMs / 1000;
                timeText.setText(String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
            }
        });
    }

    /**
     * Frees the player of the current playlist.
     */
    public void release() {
        if (playerManager != null) {
            playerManager.release();
        }
        // The null check covers release on a view whose button was not found.
        if (playButton != null) {
            playButton.setText(R.string.jcplayer_play);
        }
    }
}
