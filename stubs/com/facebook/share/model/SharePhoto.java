// Stand-in for the Facebook SDK's SharePhoto (bitmap, image url, user generated).
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

public class SharePhoto {
    public final Bitmap bitmap;
    public final Uri imageUrl;
    public final boolean userGenerated;

    public SharePhoto(Bitmap bitmap, Uri imageUrl, boolean userGenerated) {
        this.bitmap = bitmap;
        this.imageUrl = imageUrl;
        this.userGenerated = userGenerated;
    }
}
