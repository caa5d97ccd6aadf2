// Stand-in for the Facebook SDK's SuggestedEventsManager (a = instance, b = enabled, a() = initialize).
package b2;

import java.util.concurrent.atomic.AtomicBoolean;

public class i_2 {
    public static final i_2 a = new i_2();
    public static final AtomicBoolean b = new AtomicBoolean(false);
    public static boolean initialized;

    public static void a() {
        initialized = b.get();
    }
}
