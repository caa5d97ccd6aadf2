// Stand-in for the Facebook SDK's FetchedAppSettingsManager (e = waiting callbacks, c = load settings, f = query settings); without a Graph API the settings are known only once put in.
package k2;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class w_2 {
    public static final ConcurrentLinkedQueue<Object> e = new ConcurrentLinkedQueue<>();
    public static final Map<String, v_2> settings = new HashMap<>();

    public static void c() {
        while (!e.isEmpty()) {
            Object callback = e.poll();
            if (callback instanceof Runnable) {
                ((Runnable) callback).run();
            }
        }
    }

    public static v_2 f(String applicationId, boolean forceRequery) {
        return settings.get(applicationId);
    }
}
