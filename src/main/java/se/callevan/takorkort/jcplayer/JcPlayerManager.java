/*
 * Wraps one JcPlayerService for a playlist and its JcPlayerView, which it registers as the
 * service's progress listener. play() always starts the first track; on a failure to open it, the
 * service's player is released, so the next attempt builds a new one. pause, stop and release pass
 * straight through to the service.
 */
package se.callevan.takorkort.jcplayer;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import audio.AudioTrack;

/**
 * Plays the playlist of a JcPlayerView, starting with its first track.
 */
public class JcPlayerManager {

    public final Context context;
    public final ArrayList<AudioTrack> playlist;
    public final JcPlayerView view;
    /**
     * Each manager owns its own service, so two managers never share a MediaPlayer.
     */
    public final JcPlayerService service = new JcPlayerService();

    public JcPlayerManager(Context context, ArrayList<AudioTrack> playlist, JcPlayerView view) {
        this.context = context;
        this.playlist = playlist;
        this.view = view;
        // Wires the view in as soon as the manager exists, so progress updates reach it from the
        // first play.
        service.progressListener = view;
    }

    public boolean isPlaying() {
        return service.isPlaying;
    }

    /**
     * Returns false when there is nothing to play or the track cannot be opened.
     */
    public boolean play() {
        // A null or empty playlist returns false without touching the service.
        if (playlist == null || playlist.isEmpty()) {
            return false;
        }
        try {
            // Only the first track is ever played; the rest of the playlist is not reached here.
            service.play(playlist.get(0));
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Releasing drops a half-opened player, so the next play() creates a fresh one.
            service.release();
            return false;
        }
    }

    public void pause() {
        service.pause();
    }

    public void stop() {
        service.stop();
    }

    public void release() {
        service.release();
    }
}
