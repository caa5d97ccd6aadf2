package androidx.activity;

import androidx.activity.result.contract.ActivityResultContract;

public final class e_2 implements Runnable {
    public final androidx.activity.result.f g;
    public final int e;
    public final ActivityResultContract.SynchronousResult f;

    public e_2(androidx.activity.result.f registry, int requestCode, ActivityResultContract.SynchronousResult result) {
        this.g = registry;
        this.e = requestCode;
        this.f = result;
    }

    @Override
    public final void run() {
        // Delivers an immediate result for a request code. Unknown codes drop the value.
        androidx.activity.result.f registry = this.g;
        int requestCode = this.e;
        Object value = this.f.getValue();
        String key = (String) registry.b.get(requestCode);
        if (key != null) {
            androidx.activity.result.f.a_2 callbackEntry = (androidx.activity.result.f.a_2) registry.f_3.get(key);
            if (callbackEntry != null) {
                androidx.activity.result.b_2 callback = callbackEntry.a;
                if (callback != null) {
                    // The key is removed from e before delivery, so the value goes out once; if
                    // the key is absent, nothing is delivered.
                    if (registry.e.remove(key)) {
                        callback.a(value);
                    }
                    return;
                }
            }
            // With no live callback, the value is kept in g under its key and the key is removed
            // from h.
            registry.h.remove(key);
            registry.g.put(key, value);
        }
    }
}
