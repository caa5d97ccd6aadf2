package app.videos;

/**
 * Only stores the adapter's ThumbnailListener and adds no behaviour of its own.
 */
public final class ThumbnailLoaderListener implements u6.f.a_2 {

    public final VideoListAdapter.ThumbnailListener listener;

    public ThumbnailLoaderListener(VideoListAdapter.ThumbnailListener listener) {
        this.listener = listener;
    }
}
