/*
 * Holds at most one MediaPlayer and the track it was opened for. play() creates and prepares a new
 * player only when there is none or the track object differs, otherwise it resumes, and it starts
 * a ProgressThread on every call. pause and stop touch the player only while playing, but always
 * clear isPlaying. release frees the player and sets it to null, which forces the next play() to
 * open the track again.
 */
package se.callevan.takorkort.jcplayer;

import android.media.MediaPlayer;

import java.io.IOException;

import audio.AudioTrack;

/**
 * Plays one track at a time on a MediaPlayer (a local file or a streamed web address) and reports
 * the position through ProgressThread while playing.
 */
public class JcPlayerService {

    /**
     * volatile so a change made on one thread is seen by others, such as the ProgressThread
     * started in play.
     */
    public volatile boolean isPlaying;
    public MediaPlayer mediaPlayer;
    public OnProgressListener progressListener;
    public AudioTrack currentTrack;

    /**
     * Plays the track from the start, or resumes it when it is the paused current track.
     */
    public void play(AudioTrack track) throws IOException {
        // Tracks are compared by identity: the same object resumes, while an equal but different
        // object is opened from the start.
        if (mediaPlayer == null || track != currentTrack) {
            // Any earlier player is freed before a new one replaces it.
            release();
            currentTrack = track;
            mediaPlayer = new MediaPlayer();
            // A downloaded file is preferred over streaming the address.
            mediaPlayer.setDataSource(track.path != null ? track.path : track.url);
            // prepare() is synchronous, so for a streamed address it blocks the calling thread
            // until the player is ready or throws.
            mediaPlayer.prepare();
        }
        mediaPlayer.start();
        isPlaying = true;
        // A new ProgressThread is started on every call, resumes included.
        new ProgressThread(this).start();
    }

    public void pause() {
        // The player is paused only while it is playing; isPlaying is cleared either way.
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
        }
        isPlaying = false;
    }

    public void stop() {
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.stop();
        }
        isPlaying = false;
    }

    public void release() {
        // The flag is cleared before the player goes away, so isPlaying never reports a released
        // player as playing.
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Receives the playback position in milliseconds about once a second.
     */
    public interface OnProgressListener {
        void onPositionChanged(int positionMs);
    }
}
