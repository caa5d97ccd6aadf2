// Stand-in for SavedStateHandle's saved-state provider lambda (its values saved into a Bundle); only androidx.activity.BundleStateProvider uses it.
package androidx.lifecycle;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class x_2 {
    public final Map<String, String> values = new HashMap<>();

    public static Bundle a(x_2 handle) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : handle.values.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
