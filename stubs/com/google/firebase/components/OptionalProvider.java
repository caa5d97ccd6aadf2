// Stand-in for firebase-components' OptionalProvider: handlers wait until a value is set, then each gets it.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public class OptionalProvider<T> implements Deferred<T>, Provider<T> {
    private final List<Deferred.DeferredHandler<T>> waiting = new ArrayList<>();
    private T value;

    @Override
    public synchronized T get() {
        return value;
    }

    public void whenAvailable(Deferred.DeferredHandler<T> handler) {
        synchronized (this) {
            if (value == null) {
                waiting.add(handler);
                return;
            }
        }
        handler.handle(this);
    }

    /**
     * May be called again and simply replaces the value, whereas firebase-components throws
     * IllegalStateException on a second set.
     */
    public void set(T newValue) {
        List<Deferred.DeferredHandler<T>> handlers;
        synchronized (this) {
            value = newValue;
            handlers = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Deferred.DeferredHandler<T> handler : handlers) {
            handler.handle(this);
        }
    }
}
