// Stand-in for firebase-components' OptionalProvider: handlers wait until a value is set, then each gets it (a = whenAvailable).
package d7;

import java.util.ArrayList;
import java.util.List;

import a8.a_2;
import a8.b_2;

public class u_2<T> implements a_2<T>, b_2<T> {
    private final List<a_2.a_3<T>> waiting = new ArrayList<>();
    private T value;

    @Override
    public synchronized T get() {
        return value;
    }

    public void a(a_2.a_3<T> handler) {
        synchronized (this) {
            if (value == null) {
                waiting.add(handler);
                return;
            }
        }
        handler.e(this);
    }

    public void set(T newValue) {
        List<a_2.a_3<T>> handlers;
        synchronized (this) {
            value = newValue;
            handlers = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (a_2.a_3<T> handler : handlers) {
            handler.e(this);
        }
    }
}
