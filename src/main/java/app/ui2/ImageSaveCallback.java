package app.ui2;

import android.graphics.Bitmap;

import e9.b0_2;

import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.FileHelper;

/**
 * Saves the delivered bitmap under the source's name. The other two callbacks do nothing.
 */
public final class ImageSaveCallback implements b0_2 {

    public final FileHelper fileHelper;
    public final Source source;

    public ImageSaveCallback(Source source, FileHelper fileHelper) {
        this.fileHelper = fileHelper;
        this.source = source;
    }

    @Override
    public final void c(Bitmap bitmap) {
        fileHelper.saveBitmap(bitmap, source.getName());
    }

    @Override
    public final void  a() { }
    @Override
    public final void  b() { }
}
