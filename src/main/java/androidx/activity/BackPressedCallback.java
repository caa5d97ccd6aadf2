/*
 * Base type for back-press handling. Subclasses implement handleOnBackPressed, and the public
 * fields hold the enabled flag, a listener for enabled changes and the cancellables tied to this
 * callback.
 */
package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

import androidx.core.util.Consumer;

public abstract class BackPressedCallback {
    public Consumer<Boolean> enabledConsumer;
    /**
     * A copy-on-write list can be iterated while entries are added or removed.
     */
    public CopyOnWriteArrayList<Cancellable> cancellables = new CopyOnWriteArrayList<>();
    public boolean enabled = false;

    public abstract void handleOnBackPressed();
}
