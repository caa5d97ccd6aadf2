/*
 * Handles the outcome of uploading the collected unsynced progress. Failures show an error on the
 * login screen held by the shared InstallationCallback. Success clears the locally stored unsynced
 * levels, then moves on to fetching versions with the same token.
 */
package app.auth.callbacks;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.progress.AppProgress;

public final class AppProgressCallback implements ResultCallback<AppProgress> {
    public final InstallationCallback installCallback;

    public AppProgressCallback(InstallationCallback installCallback) {
        this.installCallback = installCallback;
    }

    @Override
    public void onFailure() {
        installCallback.activity.showDefaultError();
    }

    @Override
    public void onError(String response) {
        installCallback.activity.showError(response);
    }

    @Override
    public void onResult(AppProgress result) {
        // Only the unsynced levels are removed here; the other progress gathered by
        // InstallationCallback is not cleared by this callback.
        installCallback.activity.preferences.removeAllNonSyncedLevels();
        LoginActivity.fetchVersions(installCallback.activity, installCallback.token);
    }
}
