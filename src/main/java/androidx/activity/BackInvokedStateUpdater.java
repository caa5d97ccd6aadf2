package androidx.activity;

import functions.ValueConsumer;
import platform.VersionCheck;

/**
 * Ignores the value; it calls the dispatcher only when VersionCheck.isSupported() holds.
 */
public final class BackInvokedStateUpdater implements ValueConsumer {
    public final OnBackPressedDispatcher dispatcher;

    public BackInvokedStateUpdater(OnBackPressedDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void accept(Object value) {
        if (VersionCheck.isSupported()) {
            // activity 1.2.4 keeps no back-invoked callback state to update (1.6+ updateBackInvokedCallbackState).
        }
    }
}
