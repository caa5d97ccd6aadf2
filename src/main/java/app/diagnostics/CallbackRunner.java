/*
 * Adapts a GraphRequest callback to Runnable: run casts it to OnProgressCallback and calls
 * onProgress. Of the three constructor arguments, only the callback is stored.
 */
package app.diagnostics;

import com.facebook.GraphRequest;

public final class CallbackRunner implements Runnable {
    public final GraphRequest.Callback task;

    @Override
    public final void run() {
        // Any GraphRequest.Callback that is not a GraphRequest.OnProgressCallback throws ClassCastException here.
        GraphRequest.OnProgressCallback callback = (GraphRequest.OnProgressCallback) task;
        callback.onProgress();
    }

    public CallbackRunner(GraphRequest.Callback task, long delayMs, long periodMs) {
        this.task = task;
    }
}
