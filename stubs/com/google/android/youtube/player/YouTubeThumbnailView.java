// Stand-in for the YouTube Android Player API (not served): an ImageView whose initialize() hands
// a thumbnail loader bound to this view to the listener.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.INTERNAL_ERROR);
            return;
        }
        listener.onInitializationSuccess(this, new Loader(this));
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    static final class Loader implements YouTubeThumbnailLoader {
        private YouTubeThumbnailView view;
        private OnThumbnailLoadedListener listener;
        private String videoId;

        Loader(YouTubeThumbnailView view) {
            this.view = view;
        }

        @Override
        public void setVideo(String id) {
            if (view == null) throw new IllegalStateException("This YouTubeThumbnailLoader has been released");
            videoId = id;
            // The listener is called right away, so one set after setVideo never hears of that
            // video; the API loads over the network and reports later.
            if (listener != null) listener.onThumbnailLoaded(view, videoId);
        }

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener l) {
            listener = l;
        }

        @Override
        public void release() {
            view = null;
            listener = null;
        }
    }
}
