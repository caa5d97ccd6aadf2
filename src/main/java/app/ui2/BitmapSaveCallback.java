package app.ui2;

import android.graphics.Bitmap;

import e9.b0_2;

/**
 * Saves the bitmap under the source's name. The helper and source are read from the
 * ThumbnailLoadCallback when the bitmap arrives.
 */
public final class BitmapSaveCallback implements b0_2 {

    public final ThumbnailLoadCallback thumbnailLoader;

    public BitmapSaveCallback(ThumbnailLoadCallback thumbnailLoadCallback) {
        this.thumbnailLoader = thumbnailLoadCallback;
    }

    @Override
    public final void c(Bitmap bitmap) {
        ThumbnailLoadCallback self = this.thumbnailLoader;
        self.fileHelper.saveBitmap(bitmap, self.source.getName());
    }

    @Override
    public final void a() {}
    @Override
    public final void b() {}
}
