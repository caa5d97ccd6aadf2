/*
 * Keeps topic operations in an in-memory deque whose saved form is a comma-joined string in
 * SharedPreferences. load builds a queue and fills the deque from that string while holding the
 * deque's lock.
 */
package app.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class TopicOperationQueue {
    public final String queueKey;
    public final SharedPreferences sharedPreferences;
    public final String topicOperationsQueueDelimiter;
    public final ArrayDeque<String> topicOperationsQueueVolatile = new ArrayDeque<>();
    public final Executor topicsIOExecutor;

    public TopicOperationQueue(SharedPreferences sharedPreferences, Executor executor) {
        this.topicOperationsQueueDelimiter = ",";
        this.queueKey = "topic_operation_queue";
        this.sharedPreferences = sharedPreferences;
        this.topicsIOExecutor = executor;
    }

    public static TopicOperationQueue load(SharedPreferences sharedPreferences, Executor executor) {
        TopicOperationQueue topicOperationQueue = new TopicOperationQueue(sharedPreferences, executor);
        synchronized (topicOperationQueue.topicOperationsQueueVolatile) {
            topicOperationQueue.topicOperationsQueueVolatile.clear();
            String stored = topicOperationQueue.sharedPreferences.getString(topicOperationQueue.queueKey, "");
            // A stored value with no comma, including an empty one, leaves the deque empty.
            if (!TextUtils.isEmpty(stored) && stored.contains(topicOperationQueue.topicOperationsQueueDelimiter)) {
                // The -1 limit keeps trailing empty pieces, which the loop then drops: "a,b,"
                // splits into a, b and an empty string, giving a queue of a then b.
                String[] split = stored.split(topicOperationQueue.topicOperationsQueueDelimiter, -1);
                for (String operation : split) {
                    if (!TextUtils.isEmpty(operation)) {
                        topicOperationQueue.topicOperationsQueueVolatile.add(operation);
                    }
                }
            }
        }
        return topicOperationQueue;
    }
}
