// Stand-in for the Facebook SDK's CrashShieldHandler: a class that threw once is disabled from then on.
package crashguard;

import java.util.HashSet;
import java.util.Set;

public class CrashGuard {
    private static final Set<Class<?>> disabled = new HashSet<>();

    public static synchronized boolean isDisabled(Class<?> owner) {
        return disabled.contains(owner);
    }

    /**
     * The throwable is ignored here, while the SDK also records it for its crash reports.
     */
    public static synchronized void handle(Class<?> owner, Throwable throwable) {
        disabled.add(owner);
    }
}
