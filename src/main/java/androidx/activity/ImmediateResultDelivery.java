/*
 * Runnable that hands a synchronous contract result to the registry entry for one request code, or
 * parks it as a pending result when no callback is live. It maps the request code to a key through
 * rcToKey, looks the key up in keyToCallback, and uses launchedKeys to decide whether delivery
 * happens.
 */
package androidx.activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistryState;
import androidx.activity.result.contract.ActivityResultContract;

public final class ImmediateResultDelivery implements Runnable {
    public final ActivityResultRegistryState registry;
    public final int requestCode;
    public final ActivityResultContract.SynchronousResult result;

    public ImmediateResultDelivery(ActivityResultRegistryState registry, int requestCode, ActivityResultContract.SynchronousResult result) {
        this.registry = registry;
        this.requestCode = requestCode;
        this.result = result;
    }

    @Override
    public final void run() {
        // Delivers an immediate result for a request code. Unknown codes drop the value.
        Object value = this.result.getValue();
        String key = registry.rcToKey.get(requestCode);
        if (key != null) {
            // Two cases fall through to the parking step below: no entry for the key, or an entry
            // whose callback is null.
            ActivityResultRegistryState.CallbackAndContract callbackEntry = registry.keyToCallback.get(key);
            if (callbackEntry != null) {
                ActivityResultCallback callback = callbackEntry.callback;
                if (callback != null) {
                    // The key is removed from launchedKeys before delivery, so the value goes out
                    // once; if the key is absent, nothing is delivered.
                    if (registry.launchedKeys.remove(key)) {
                        callback.onActivityResult(value);
                    }
                    return;
                }
            }
            // With no live callback, the value is kept in parsedPendingResults under its key and the
            // key is removed from pendingResults.
            registry.pendingResults.remove(key);
            registry.parsedPendingResults.put(key, value);
        }
    }
}
