/*
 * Adapts Picasso's Target to shorter methods. Each Picasso callback calls a middle default without
 * the arguments it drops, and that default calls the short one, so overriding either level is
 * enough. Every method has a default, so an empty implementation compiles and ignores all events.
 */
package imageloading;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Receives an image loaded by ImageLoader. Each event has two names; implement either.
 */
public interface ImageTarget extends Target {

    default void onLoaded(Bitmap bitmap) {}

    default void onFailed() {}

    default void onStarted() {}

    /**
     * Overriding this method skips onLoaded, so implement only one of the pair.
     */
    default void onBitmapLoaded(Bitmap bitmap) {
        onLoaded(bitmap);
    }

    default void onLoadFailed() {
        onFailed();
    }

    default void onPrepareLoad() {
        onStarted();
    }

    @Override
    default void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        onBitmapLoaded(bitmap);
    }

    @Override
    default void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // The exception and error drawable are dropped; implementers learn only that the load
        // failed.
        onLoadFailed();
    }

    @Override
    default void onPrepareLoad(Drawable placeHolderDrawable) {
        onPrepareLoad();
    }
}
