// Stand-in for datatransport's ClientHealthMetricsStore (loadClientMetrics = the current metrics, counted drops per reason).
package com.google.android.datatransport.runtime.scheduling.persistence;

import java.util.HashMap;
import java.util.Map;

public class ClientHealthMetricsStore {
    public final Map<String, Long> droppedEvents = new HashMap<>();

    public Object loadClientMetrics() {
        return new HashMap<>(droppedEvents);
    }
}
