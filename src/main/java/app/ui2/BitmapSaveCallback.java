/*
 * Picasso Target that writes a loaded bitmap to storage through the FileHelper of the
 * ThumbnailLoadCallback it wraps, and names the file after that callback's Source. Failures and
 * the prepare step are ignored, so nothing is saved when the download fails.
 */
package app.ui2;

import android.graphics.Bitmap;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class BitmapSaveCallback implements Target {

    public final ThumbnailLoadCallback thumbnailLoader;

    public BitmapSaveCallback(ThumbnailLoadCallback thumbnailLoadCallback) {
        this.thumbnailLoader = thumbnailLoadCallback;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        thumbnailLoader.fileHelper.saveBitmap(bitmap, thumbnailLoader.source.getName());
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {}
    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {}
}
