/*
 * Links a token request to an account deletion. When the token arrives, the stored user id is read
 * from the activity's preferences and passed to the server delete together with the token.
 * LogoutCallback handles the result.
 */
package tokens;

import app.auth.callbacks.LogoutCallback;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.DeleteUserDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkortlite.R;

/**
 * With the id token, deletes the signed-in user's account on the server; LogoutCallback then logs
 * out and closes the screen.
 */
public final class AuthTokenCallback implements AuthCallback {

    public final LoginActivity activity;
    public final int mode;

    public AuthTokenCallback(LoginActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onResult(String token) {
        // The user id is read at the moment the token arrives, not when the callback is created.
        final String uid = activity.preferences.getStringPreference(activity.getString(R.string.preference_user_id));
        new DeleteUserDelegate(uid, token, new LogoutCallback(activity)).doDelegate();
    }
}
