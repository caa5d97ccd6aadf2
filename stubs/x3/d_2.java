// Stand-in for datatransport's client-metrics store (e = the current metrics, counted drops per reason).
package x3;

import java.util.HashMap;
import java.util.Map;

public class d_2 {
    public final Map<String, Long> droppedEvents = new HashMap<>();

    public Object e() {
        return new HashMap<>(droppedEvents);
    }
}
