// Stand-in for the Firebase heart-beat result: one user agent and the days it was active.
package com.google.firebase.heartbeatinfo;

import java.util.List;

public final class HeartBeatResult {

    private final String agent;
    private final List<String> dates;

    public HeartBeatResult(String agent, List<String> dates) {
        this.agent = agent;
        this.dates = dates;
    }

    public String getUserAgent() {
        return agent;
    }

    public List<String> getUsedDates() {
        return dates;
    }
}
