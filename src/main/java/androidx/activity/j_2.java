package androidx.activity;

import androidx.core.os.BuildCompat;
import androidx.core.util.Consumer;

/**
 * Ignores the value; it calls the dispatcher only when BuildCompat.isAtLeastT() holds.
 */
public final class j_2 implements Consumer {
    public final OnBackPressedDispatcher a;

    public j_2(OnBackPressedDispatcher dispatcher) {
        this.a = dispatcher;
    }

    @Override
    public final void accept(Object value) {
        OnBackPressedDispatcher dispatcher = this.a;
        if (BuildCompat.isAtLeastT()) {
            // activity 1.2.4 keeps no back-invoked callback state to update (1.6+ updateBackInvokedCallbackState).
        }
    }
}
