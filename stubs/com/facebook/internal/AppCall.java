// Stand-in for the Facebook SDK's AppCall (call id, request code; Companion = the lock holding the current pending call).
package com.facebook.internal;

import java.util.UUID;

public class AppCall {
    public static final Companion Companion = new Companion();
    public static AppCall currentPendingCall;
    public final UUID callId;
    public final int requestCode;

    public AppCall(UUID callId, int requestCode) {
        this.callId = callId;
        this.requestCode = requestCode;
    }

    public UUID getCallId() {
        return callId;
    }

    public int getRequestCode() {
        return requestCode;
    }

    // AppCall.Companion: sets the current pending call.
    public static class Companion {
        public synchronized void setCurrentPendingCall(AppCall call) {
            currentPendingCall = call;
        }
    }
}
