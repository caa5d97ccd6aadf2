/*
 * Holds one image source and turns it into a Picasso RequestCreator only when into or loadInto
 * runs, so fadeDisabled can still be set after load returns. The path constructor leaves uri null
 * and resourceId 0, so creator uses the path unless the path is null.
 */
package imageloading;

import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * One image to load, from a path, a Uri or a resource id.
 */
public final class ImageRequest {

    public final ImageLoader loader;
    public final Uri uri;
    public final String path;
    public final int resourceId;
    /** Shows the image at once instead of fading it in. */
    public boolean fadeDisabled;

    public ImageRequest(ImageLoader loader, Uri uri, int resourceId) {
        this.loader = loader;
        this.uri = uri;
        this.path = null;
        this.resourceId = resourceId;
    }

    public ImageRequest(ImageLoader loader, String path) {
        this.loader = loader;
        this.uri = null;
        this.path = path;
        this.resourceId = 0;
    }

    /**
     * Checks the sources in order: uri, then path, then resourceId. A request with neither uri nor
     * path falls through to its resource id.
     */
    public RequestCreator creator() {
        RequestCreator creator;
        if (uri != null) {
            creator = loader.picasso.load(uri);
        } else if (path != null) {
            creator = loader.picasso.load(path);
        } else {
            creator = loader.picasso.load(resourceId);
        }
        // noFade is applied last, so it holds whichever source was chosen.
        return fadeDisabled ? creator.noFade() : creator;
    }

    public void into(ImageView imageView, final ImageCallback callback) {
        // Without a callback Picasso's plain into is used, and no wrapper is made.
        if (callback == null) {
            creator().into(imageView);
            return;
        }
        // onStart runs on the calling thread before the request is handed to Picasso.
        callback.onStart();
        creator().into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            // A failed load is dropped here, so the callback only hears of success.
            @Override
            public void onError(Exception e) {}
        });
    }

    /**
     * Passes the target straight to Picasso, and the target's own callbacks report the outcome.
     */
    public void loadInto(ImageTarget target) {
        creator().into(target);
    }

    public void intoTarget(ImageTarget target) {
        loadInto(target);
    }
}
