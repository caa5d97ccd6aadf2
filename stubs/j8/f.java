// Stand-in for firebase platforminfo's LibraryVersionComponent; a_2 = VersionExtractor (d = extract).
package j8;

import android.content.Context;

public class f {
    public interface a_2 {
        String d(Context context);
    }
}
