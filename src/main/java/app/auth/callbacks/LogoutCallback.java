/*
 * Serves both as the result handler for a logout request and as an image callback for the avatar
 * dialog. A returned user clears the stored installation ID, logs the activity out, hides progress
 * and closes the screen. An image success dismisses the avatar dialog, and an image start does
 * nothing.
 */
package app.auth.callbacks;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;

import imageloading.ImageCallback;

public final class LogoutCallback implements ResultCallback<User>, ImageCallback {
    public final LoginActivity activity;

    public LogoutCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess() {
        activity.avatarDialog.dismiss();
    }

    @Override
    public void onFailure() {
        activity.showDefaultError();
    }

    @Override
    public void onError(String response) {
        activity.showError(response);
    }

    @Override
    public void onResult(User user) {
        activity.preferences.removeInstallationID();
        activity.logout(true);
        activity.dismissProgress();
        activity.finishWithAnimation();
    }
}
