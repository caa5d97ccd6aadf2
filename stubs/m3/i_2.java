// Stand-in for MPAndroidChart's Utils (c = convertDpToPixel).
package m3;

import android.content.res.Resources;

public final class i_2 {
    public static float c(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
