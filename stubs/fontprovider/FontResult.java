// Stand-in for androidx.core FontsContractCompat.FontInfo (resultCode, uri) as read by androidx.activity.PostedAction kind 3.
package fontprovider;

import android.net.Uri;

public class FontResult {
    public final int resultCode;
    public final Uri uri;

    public FontResult(Uri uri, int resultCode) {
        this.uri = uri;
        this.resultCode = resultCode;
    }
}
