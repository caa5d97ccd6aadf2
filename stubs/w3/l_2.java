// Stand-in for datatransport's WorkInitializer (b = event store, c = work scheduler).
package w3;

public class l_2 {
    public final x3.q_2 b;
    public final Scheduler c;

    public l_2(x3.q_2 store, Scheduler scheduler) {
        this.b = store;
        this.c = scheduler;
    }

    // WorkScheduler (b = schedule a context's upload, attempt number).
    public interface Scheduler {
        void b(com.google.android.datatransport.runtime.TransportContext context, int attempt);
    }
}
