// Stand-in for the Facebook SDK's CrashShieldHandler (b(Object) = isObjectCrashing, a = handleThrowable, field b = enabled): an object that threw is skipped from then on.
package p2;

import java.util.HashSet;
import java.util.Set;

public class a_2 {
    public static boolean b;
    private static final Set<Object> crashing = new HashSet<>();

    public static synchronized boolean b(Object owner) {
        return crashing.contains(owner);
    }

    public static synchronized void a(Object owner, Throwable throwable) {
        if (b) {
            crashing.add(owner);
        }
    }
}
