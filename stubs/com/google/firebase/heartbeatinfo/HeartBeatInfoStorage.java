// Stand-in for the Firebase heart-beat storage: keeps the days each user agent was active, in
// memory.
package com.google.firebase.heartbeatinfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public final class HeartBeatInfoStorage {

    private final Map<String, Set<String>> days = new LinkedHashMap<>();

    /** Records that the agent was active on the (UTC) day of the given time. */
    public synchronized void storeHeartBeat(String agent, long timeMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        days.computeIfAbsent(agent, k -> new LinkedHashSet<>()).add(format.format(new Date(timeMillis)));
    }

    /** All recorded heart-beats, one per agent. */
    public synchronized ArrayList<HeartBeatResult> getAllHeartBeats() {
        ArrayList<HeartBeatResult> result = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : days.entrySet()) {
            result.add(new HeartBeatResult(entry.getKey(), new ArrayList<>(entry.getValue())));
        }
        return result;
    }

    /** Forgets every recorded heart-beat. */
    public synchronized void deleteAllHeartBeats() {
        days.clear();
    }
}
