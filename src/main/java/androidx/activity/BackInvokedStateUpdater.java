/*
 * Consumer bound at construction to one OnBackPressedDispatcher. Its accept method checks
 * BuildCompat.isAtLeastT() and leaves the value it is given unused.
 */
package androidx.activity;

import androidx.core.os.BuildCompat;
import androidx.core.util.Consumer;

/**
 * Ignores the value; it calls the dispatcher only when BuildCompat.isAtLeastT() holds.
 */
public final class BackInvokedStateUpdater implements Consumer {
    public final OnBackPressedDispatcher dispatcher;

    public BackInvokedStateUpdater(OnBackPressedDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void accept(Object value) {
        if (BuildCompat.isAtLeastT()) {
            // activity 1.2.4 keeps no back-invoked callback state to update (1.6+ updateBackInvokedCallbackState).
        }
    }
}
