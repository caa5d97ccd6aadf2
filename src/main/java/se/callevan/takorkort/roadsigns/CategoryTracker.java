/*
 * Keeps per-category open counts in a static map that lasts only as long as the process; both
 * methods lock on the class, so concurrent increments are not lost.
 */
package se.callevan.takorkort.roadsigns;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts how often each road-sign or theory category is opened during this run of the app.
 */
public final class CategoryTracker {

    private static final Map<String, Integer> VIEWS = new LinkedHashMap<>();

    private CategoryTracker() {
    }

    public static synchronized void track(String category) {
        if (category == null) return;
        Integer count = VIEWS.get(category);
        // A first open stores 1 and each later one adds 1; null categories are ignored.
        VIEWS.put(category, count == null ? 1 : count + 1);
    }

    public static synchronized int getViews(String category) {
        Integer count = VIEWS.get(category);
        return count == null ? 0 : count;
    }
}
