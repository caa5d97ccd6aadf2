/*
 * getInstance builds one shared loader around Picasso.get() on first use. load wraps a path in an
 * ImageRequest tied to that loader. Cancelling a target goes straight to Picasso.
 */
package imageloading;

import com.squareup.picasso.Picasso;

/**
 * The app's image loader: hands on to Picasso's shared instance.
 */
public final class ImageLoader {

    /**
     * Created on first use; getInstance is synchronized so two threads cannot build two loaders.
     */
    private static ImageLoader instance;

    public final Picasso picasso;

    public ImageLoader(Picasso picasso) {
        this.picasso = picasso;
    }

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader(Picasso.get());
        }
        return instance;
    }

    /**
     * Alias of getInstance.
     */
    public static ImageLoader get() {
        return getInstance();
    }

    public ImageRequest load(String path) {
        return new ImageRequest(this, path);
    }

    public void cancelRequest(ImageTarget target) {
        picasso.cancelRequest(target);
    }

    /**
     * Alias of cancelRequest.
     */
    public void cancel(ImageTarget target) {
        cancelRequest(target);
    }
}
