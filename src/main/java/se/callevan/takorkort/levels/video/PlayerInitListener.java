package se.callevan.takorkort.levels.video;

import android.os.RemoteException;

import se.callevan.takorkort.backend.models.level.Level;

import youtubeapi.YouTubeInitListener;

import youtubeplayer.PlayerRemoteException;
import youtubeplayer.YouTubePlayerHandle;

/**
 * Loads the level's video into the player once initialization succeeds.
 */
public final class PlayerInitListener implements YouTubeInitListener {
    public final Level level;

    public PlayerInitListener(Level level) {
        this.level = level;
    }

    @Override
    public final void onInitializationSuccess(YouTubePlayerHandle handle, boolean wasRestored) {
        // A restored player keeps its own video and position, so the video is only loaded on a
        // fresh start.
        if (!wasRestored) {
            String youtubeID = this.level.getYoutubeID();
            try {
                handle.player.loadVideo(youtubeID);
            } catch (RemoteException e) {
                // The method declares no checked exceptions, so the remote failure is rethrown
                // wrapped.
                throw new PlayerRemoteException(e);
            }
        }
    }

    @Override
    public final void onInitializationFailure() {
    }
}
