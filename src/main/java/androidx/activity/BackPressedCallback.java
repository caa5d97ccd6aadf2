package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

import functions.ValueConsumer;

public abstract class BackPressedCallback {
    public ValueConsumer<Boolean> enabledConsumer;
    /**
     * A copy-on-write list can be iterated while entries are added or removed.
     */
    public CopyOnWriteArrayList<Cancellable> cancellables = new CopyOnWriteArrayList<>();
    public boolean enabled = false;

    public abstract void handleOnBackPressed();
}
