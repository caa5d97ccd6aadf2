/*
 * Loaded and error callbacks for a YouTube thumbnail loader, holding the adapter's
 * ThumbnailListener. The adapter registers one on a loader once its view has initialized, and
 * neither callback takes any action.
 */
package app.videos;

import com.google.android.youtube.player.YouTubeThumbnailLoader;
import com.google.android.youtube.player.YouTubeThumbnailView;

public final class ThumbnailLoaderListener implements YouTubeThumbnailLoader.OnThumbnailLoadedListener {

    public final VideoListAdapter.ThumbnailListener listener;

    public ThumbnailLoaderListener(VideoListAdapter.ThumbnailListener listener) {
        this.listener = listener;
    }

    @Override
    public void onThumbnailLoaded(YouTubeThumbnailView view, String videoId) {
    }

    @Override
    public void onThumbnailError(YouTubeThumbnailView view, YouTubeThumbnailLoader.ErrorReason reason) {
    }
}
