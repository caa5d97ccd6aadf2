package app.diagnostics;

import app.diagnostics.e0;

public final class CallbackRunner implements Runnable {
    public final e0.b_2 task;

    @Override
    public final void run() {
        // Any e0.b_2 that is not an e0.f throws ClassCastException here.
        e0.f callback = (e0.f) task;
        callback.b();
    }

    public CallbackRunner(e0.b_2 task, long delayMs, long periodMs) {
        this.task = task;
    }
}
