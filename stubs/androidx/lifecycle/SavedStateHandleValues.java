// Stand-in for SavedStateHandle's values and its saved-state provider lambda (saveState puts them into a Bundle); only androidx.activity.BundleStateProvider uses it.
package androidx.lifecycle;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class SavedStateHandleValues {
    public final Map<String, String> values = new HashMap<>();

    /**
     * Puts each value under its own key, whereas SavedStateHandle saves parallel "keys" and
     * "values" lists.
     */
    public static Bundle saveState(SavedStateHandleValues handle) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : handle.values.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
