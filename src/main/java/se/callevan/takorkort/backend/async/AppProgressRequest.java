/*
 * Runs the progress upload delegate with the given token on an AsyncTask worker thread and returns
 * nothing to the caller.
 */
package se.callevan.takorkort.backend.async;

import android.os.AsyncTask;

import se.callevan.takorkort.backend.delegates.implementations.CreateProgressDelegate;
import se.callevan.takorkort.backend.models.progress.AppProgress;

/**
 * Uploads app progress in the background; the outcome is not reported.
 */
public class AppProgressRequest extends AsyncTask<Void, Void, Void> {

    private final String token;
    private final AppProgress appProgress;

    public AppProgressRequest(String token, AppProgress appProgress) {
        this.token = token;
        this.appProgress = appProgress;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // This runs on the worker thread, so the delegate's work stays off the UI thread; any
        // result it produces is dropped here.
        new CreateProgressDelegate(appProgress, token).doDelegate();
        return null;
    }
}
