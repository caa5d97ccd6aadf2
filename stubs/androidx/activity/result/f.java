// Stand-in for androidx.activity.result.ActivityResultRegistry's private bookkeeping (request codes, callbacks, pending results) under the minifier's name; only androidx.activity.e_2 uses it.
package androidx.activity.result;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class f {
    public final Map<Integer, String> b = new HashMap<>();
    public final Map<String, a_2> f_3 = new HashMap<>();
    public final ArrayList<String> e = new ArrayList<>();
    public final Bundle h = new Bundle();
    public final Map<String, Object> g = new HashMap<>();

    public static class a_2 {
        public b_2 a;

        public a_2(b_2 callback) {
            this.a = callback;
        }
    }
}
