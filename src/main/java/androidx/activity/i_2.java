package androidx.activity;

import java.util.concurrent.CopyOnWriteArrayList;

import functions.ValueConsumer;

public abstract class i_2 {
    public ValueConsumer<Boolean> c;
    /**
     * A copy-on-write list can be iterated while entries are added or removed.
     */
    public CopyOnWriteArrayList<Cancellable> b = new CopyOnWriteArrayList<>();
    public boolean a = false;

    public abstract void a();
}
