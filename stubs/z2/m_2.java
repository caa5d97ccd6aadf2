// Stand-in for the Facebook SDK's SharePhoto (f = bitmap, g = image url, h = user generated).
package z2;

import android.graphics.Bitmap;
import android.net.Uri;

public class m_2 {
    public final Bitmap f;
    public final Uri g;
    public final boolean h;

    public m_2(Bitmap bitmap, Uri imageUrl, boolean userGenerated) {
        this.f = bitmap;
        this.g = imageUrl;
        this.h = userGenerated;
    }
}
