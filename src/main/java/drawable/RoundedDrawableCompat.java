package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * The RoundedDrawable that file-loaded avatars use.
 */
public class RoundedDrawableCompat extends RoundedDrawable {

    public RoundedDrawableCompat(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
