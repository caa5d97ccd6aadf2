/*
 * Asks the server, through RetrieveVersionsDelegate, for content versions and passes them to a
 * VersionCallback. Every outcome (result, error or failure) ends in deliver, so the callback runs
 * exactly once per getVersions call, always on the activity's UI thread. An error or failure
 * becomes an empty array.
 */
package se.callevan.takorkort.backend.utils;

import android.app.Activity;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveVersionsDelegate;
import se.callevan.takorkort.backend.models.version.Version;

/**
 * Fetches the content versions changed since the last update. When the server cannot be asked,
 * the callback gets no versions, so nothing is synced.
 */
public class VersionHelper {

    private final Activity activity;
    private final VersionCallback callback;

    public VersionHelper(Activity activity, VersionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void getVersions(String token, boolean force, Date lastUpdate) {
        // With force set, no date is passed in place of lastUpdate, so the request is not limited
        // to changes since that date.
        new RetrieveVersionsDelegate(force ? null : lastUpdate, token, new ResultCallback<List<Version>>() {
            @Override
            public void onResult(List<Version> versions) {
                // toArray with a zero-length array returns a new array of the list's size.
                deliver(versions.toArray(new Version[0]));
            }

            @Override
            public void onError(String error) {
                // An error message from the server is dropped; the caller only sees an empty
                // array.
                deliver(new Version[0]);
            }

            @Override
            public void onFailure() {
                deliver(new Version[0]);
            }
        }).doDelegate();
    }

    private void deliver(Version[] versions) {
        // The delegate may call back on another thread, so the result is moved to the UI thread
        // before the callback runs.
        activity.runOnUiThread(() -> callback.onResult(versions));
    }
}
