// Stand-in for datatransport's SynchronizationGuard; a_2 = CriticalSection (b = execute).
package y3;

public class b_2 {
    public interface a_2 {
        Object b();
    }
}
