/*
 * Receives a fresh auth token for LoginActivity. If the token is non-empty, it stores the token
 * and its expiry. It then sends a user update with the stored uid and push token and the
 * registration action remove, and LoginCallback handles the reply. An empty token instead logs the
 * user out and closes the activity. As a failure listener, it shows the exception's message.
 */
package app.auth.callbacks;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.Date;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkortlite.R;

public final class TokenCompleteListener implements UserManager.CompleteListener, OnFailureListener {

    public final LoginActivity activity;

    public TokenCompleteListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String token, Date expireDate) {
        // The token must be non-null, since isEmpty is called on it directly.
        if (!token.isEmpty()) {
            activity.preferences.putTokenExpireDate(expireDate);
            activity.preferences.putAuthToken(token);

            final String uid = activity.preferences.getStringPreference(activity.getString(R.string.preference_user_id));
            final String pushToken = activity.preferences.getStringPreference("push_token");

            final User user = new User(uid, pushToken);
            user.setRegistrationIDAction("remove");
            new UpdateUserDelegate(user, token, new LoginCallback(activity)).doDelegate();
        }
        else {
            activity.logout(true);
            activity.finishWithAnimation();
        }
    }

    @Override
    public void onFailure(Exception e) {
        activity.showError(e.getMessage());
    }
}
