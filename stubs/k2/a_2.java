// Stand-in for the Facebook SDK's AppCall (a = call id, b = request code; d = the lock holding the pending call, e = the pending call).
package k2;

import java.util.UUID;

public class a_2 {
    public static final a_3 d = new a_3();
    public static a_2 e;
    public final UUID callId;
    public final int requestCode;

    public a_2(UUID callId, int requestCode) {
        this.callId = callId;
        this.requestCode = requestCode;
    }

    public UUID a() {
        return callId;
    }

    public int b() {
        return requestCode;
    }

    // AppCall.Companion: a = set the pending call.
    public static class a_3 {
        public synchronized void a(a_2 call) {
            e = call;
        }
    }
}
