// Stand-in for the Firebase heart-beat result: one user agent and the days it was active.
package y7;

import java.util.List;

public final class g_2 {

    private final String agent;
    private final List<String> dates;

    public g_2(String agent, List<String> dates) {
        this.agent = agent;
        this.dates = dates;
    }

    public String b() {
        return agent;
    }

    public List<String> a() {
        return dates;
    }
}
