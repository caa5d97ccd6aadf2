// Stand-in for okhttp 3.14's RealCall (the call an allocator belongs to).
package http;

public class RealCall implements Call {
    public final Request request;

    public RealCall(Request request) {
        this.request = request;
    }
}
