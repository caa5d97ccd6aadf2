// Stand-in for Firebase Messaging's TopicsSubscriber (h = topics store, g = sync scheduled or running, e = start a sync after a delay).
package h8;

public class e0 {
    public final Store h = new Store();
    public boolean g;
    public long scheduledDelaySeconds = -1;

    public synchronized void e(long delaySeconds) {
        g = true;
        scheduledDelaySeconds = delaySeconds;
    }

    // TopicsStore (a = next pending topic operation, null when none).
    public static class Store {
        public final java.util.ArrayDeque<String> operations = new java.util.ArrayDeque<>();

        public String a() {
            return operations.peek();
        }
    }
}
