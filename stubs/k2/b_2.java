// Stand-in for the Facebook SDK's AttributionIdentifiers (a() = Android advertiser id; a_2.a = look them up, none here).
package k2;

import android.content.Context;

public class b_2 {
    public final String advertiserId;

    public b_2(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    public String a() {
        return advertiserId;
    }

    public static class a_2 {
        public static b_2 a(Context context) {
            return null;
        }
    }
}
