// Stand-in for the YouTube Android Player API (not served): an embedded player view. initialize()
// hands the listener a player when the YouTube service is on the device; nothing is streamed, the
// player keeps the video and style it is given.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public Player player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls the listener before returning, and wasRestored is true on any repeat call; in the API
     * the callback comes later and wasRestored means restored from saved state.
     */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getContext());
        if (developerKey == null || developerKey.isEmpty()) result = YouTubeInitializationResult.INTERNAL_ERROR;
        if (result != YouTubeInitializationResult.SUCCESS) {
            listener.onInitializationFailure(this, result);
            return;
        }
        boolean restored = player != null;
        if (player == null) player = new Player();
        listener.onInitializationSuccess(this, player, restored);
    }

    public static final class Player implements YouTubePlayer {
        public String videoId;
        public PlayerStyle style = PlayerStyle.DEFAULT;

        @Override
        public void loadVideo(String id) {
            videoId = id;
        }

        @Override
        public void setPlayerStyle(PlayerStyle playerStyle) {
            style = playerStyle;
        }
    }
}
