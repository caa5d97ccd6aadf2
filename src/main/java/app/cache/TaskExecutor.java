package app.cache;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import collection.RequestMap;

/**
 * Holds the service as a plain Executor and keeps a map of pending requests beside it.
 */
public final class TaskExecutor {

    public final Executor executor;

    public final RequestMap pendingRequests = new RequestMap<>();

    public TaskExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }
}
