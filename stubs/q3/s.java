// Stand-in for datatransport's TransportContext (backend name, priority, extras).
package q3;

public class s {
    public final String backendName;
    public final int priority;
    public final byte[] extras;

    public s(String backendName, int priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }
}
