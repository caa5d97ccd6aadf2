/*
 * Pairs an executor with a map of pending requests, accepting any ExecutorService but keeping only
 * its Executor view.
 */
package app.cache;

import androidx.collection.ArrayMap;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutor {

    public final Executor executor;

    public final ArrayMap pendingRequests = new ArrayMap<>();

    public TaskExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }
}
