// Stand-in for the Firebase heart-beat controller (library code merged into the app's task
// classes): holds the heart-beat storage and the user-agent source.
package com.google.firebase.heartbeatinfo;

import java.util.function.Supplier;

public final class DefaultHeartBeatController {

    /** The user agent the heart-beats are recorded under. */
    public interface UserAgent {
        String getUserAgent();
    }

    public final Supplier<HeartBeatInfoStorage> storageProvider;
    public final Supplier<UserAgent> userAgentProvider;

    public DefaultHeartBeatController(Supplier<HeartBeatInfoStorage> storage, Supplier<UserAgent> userAgent) {
        this.storageProvider = storage;
        this.userAgentProvider = userAgent;
    }
}
