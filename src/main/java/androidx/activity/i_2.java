package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

import androidx.core.util.Consumer;

public abstract class i_2 {
    public Consumer<Boolean> c;
    /**
     * A copy-on-write list can be iterated while entries are added or removed.
     */
    public CopyOnWriteArrayList<Cancellable> b = new CopyOnWriteArrayList<>();
    public boolean a = false;

    public abstract void a();
}
