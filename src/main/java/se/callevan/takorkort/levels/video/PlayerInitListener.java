/*
 * Ties the YouTube player to one level: once the player is ready, it loads the video whose ID the
 * held Level returns, and its failure callback has an empty body.
 */
package se.callevan.takorkort.levels.video;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import se.callevan.takorkort.backend.models.level.Level;

public final class PlayerInitListener implements YouTubePlayer.OnInitializedListener {
    public final Level level;

    public PlayerInitListener(Level level) {
        this.level = level;
    }

    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // Only a fresh player is told to load the level's video; a player restored from saved
        // state is left as it was.
        if (!wasRestored) {
            String youtubeID = this.level.getYoutubeID();
            player.loadVideo(youtubeID);
        }
    }

    @Override
    public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
    }
}
