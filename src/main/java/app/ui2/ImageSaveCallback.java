/*
 * Picasso Target that saves a loaded bitmap under the Source's name through the given FileHelper.
 * It differs from BitmapSaveCallback only in holding the FileHelper and Source itself rather than
 * reading them from a ThumbnailLoadCallback. Load failures are ignored.
 */
package app.ui2;

import android.graphics.Bitmap;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.FileHelper;

public final class ImageSaveCallback implements Target {

    public final FileHelper fileHelper;
    public final Source source;

    public ImageSaveCallback(Source source, FileHelper fileHelper) {
        this.fileHelper = fileHelper;
        this.source = source;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        fileHelper.saveBitmap(bitmap, source.getName());
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) { }
    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
 }
}
