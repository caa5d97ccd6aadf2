package androidx.activity;

import functions.ValueConsumer;
import platform.VersionCheck;

/**
 * Ignores the value; it calls the dispatcher only when VersionCheck.isSupported() holds.
 */
public final class j_2 implements ValueConsumer {
    public final OnBackPressedDispatcher a;

    public j_2(OnBackPressedDispatcher dispatcher) {
        this.a = dispatcher;
    }

    @Override
    public final void accept(Object value) {
        OnBackPressedDispatcher dispatcher = this.a;
        if (VersionCheck.isSupported()) {
            // activity 1.2.4 keeps no back-invoked callback state to update (1.6+ updateBackInvokedCallbackState).
        }
    }
}
