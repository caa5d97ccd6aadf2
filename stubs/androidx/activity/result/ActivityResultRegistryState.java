// Stand-in for androidx.activity.result.ActivityResultRegistry's private bookkeeping (request codes, callbacks, pending results); only androidx.activity.ImmediateResultDelivery uses it.
package androidx.activity.result;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityResultRegistryState {
    public final Map<Integer, String> rcToKey = new HashMap<>();
    public final Map<String, CallbackAndContract> keyToCallback = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();
    public final Bundle pendingResults = new Bundle();
    public final Map<String, Object> parsedPendingResults = new HashMap<>();

    public static class CallbackAndContract {
        public ActivityResultCallback callback;

        public CallbackAndContract(ActivityResultCallback callback) {
            this.callback = callback;
        }
    }
}
