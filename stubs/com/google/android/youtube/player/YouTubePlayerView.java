// Stand-in for the YouTube Android Player API (not served): a view that initialises a player for
// a developer key and shows the id of the video loaded into it. Nothing is streamed or rendered.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public String videoId;
    public YouTubePlayer.PlayerStyle style = YouTubePlayer.PlayerStyle.DEFAULT;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INTERNAL_ERROR);
            return;
        }
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String id) {
                videoId = id;
                setText(id);
            }

            @Override
            public void setPlayerStyle(PlayerStyle playerStyle) {
                style = playerStyle;
            }
        }, false);
    }
}
