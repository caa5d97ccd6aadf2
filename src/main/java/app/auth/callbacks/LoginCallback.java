/*
 * Reacts to a login request. Failures appear on the login screen, using the server's text when one
 * is given. A returned user signs Firebase out and calls logout(true) on the activity; the user
 * object itself is not used.
 */
package app.auth.callbacks;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;

public final class LoginCallback implements ResultCallback<User> {
    public final LoginActivity activity;

    public LoginCallback(LoginActivity activity) {
        this.activity = activity;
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
        activity.firebaseAuth.signOut();
        activity.logout(true);
    }
}
