// Stand-in for Firebase Messaging's TopicsSubscriber.
package com.google.firebase.messaging;

public class TopicsSubscriber {
    public final TopicsStore store = new TopicsStore();
    public boolean syncScheduledOrRunning;
    public long scheduledDelaySeconds = -1;

    /**
     * Only records the request and schedules no sync, whereas Firebase Messaging schedules a topic
     * sync task after the delay.
     */
    public synchronized void syncWithDelaySecondsInternal(long delaySeconds) {
        syncScheduledOrRunning = true;
        scheduledDelaySeconds = delaySeconds;
    }

    public static class TopicsStore {
        public final java.util.ArrayDeque<String> operations = new java.util.ArrayDeque<>();

        /** The next pending topic operation, null when none. */
        public String getNextTopicOperation() {
            return operations.peek();
        }
    }
}
