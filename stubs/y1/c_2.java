// Stand-in for a Facebook app-events feature manager (a = settings, e = enabled flag).
package y1;

import java.util.concurrent.atomic.AtomicBoolean;

public class c_2 {
    public static final h_2 a = new h_2();
    public static final AtomicBoolean e = new AtomicBoolean(false);
}
