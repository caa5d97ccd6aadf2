/*
 * Holds the screen, the user to save and the view that started the save until the token arrives.
 * onResult then sends the user with that token, and UserUpdateCallback gets the same activity and
 * view.
 */
package listeners;

import android.view.View;

import app.auth.callbacks.UserUpdateCallback;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.AuthCallback;

/**
 * With the id token, saves the changed user on the server; UserUpdateCallback shows the result.
 */
public final class SaveUserListener implements AuthCallback {

    public final LoginActivity activity;
    public final User user;
    public final View view;

    public SaveUserListener(LoginActivity activity, User user, View view) {
        this.activity = activity;
        this.user = user;
        this.view = view;
    }

    @Override
    public void onResult(String token) {
        // A new delegate is made for each token delivered, so each call starts its own request.
        new UpdateUserDelegate(user, token, new UserUpdateCallback(activity, view)).doDelegate();
    }
}
