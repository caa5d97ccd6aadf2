/*
 * Receives the result of a Firebase auth task started from LoginActivity. Mode 0 handles a sign-in
 * or account-creation result, and 1 or any other value handles a password reset e-mail result. On
 * success in mode 0 with a current user, it stores the user id, the chosen avatar URL and a
 * password provider marker in preferences. If a push token was saved, it then requests an access
 * token for PushTokenListener, with TokenCompleteListener handling failure. Failures show a
 * message chosen by exception type and then call onAuthFailed.
 */
package app.auth.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkortlite.R;

import listeners.PushTokenListener;
import utils.ViewUtils;

public final class AuthCompleteListener implements OnCompleteListener {

    public final LoginActivity activity;

    public final int mode;

    public AuthCompleteListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task task) {
        switch (mode) {
            case 0:
                if (task.isSuccessful()) {
                    // A successful task can still leave currentUser null, and that case is treated
                    // as a failed sign-in.
                    final FirebaseUser user = activity.firebaseAuth.currentUser;

                    if (user == null) activity.onAuthFailed();
                    else {
                        activity.preferences.putStringPreference(
                                activity.getString(R.string.preference_user_id),
                                user.getUid());

                        // With no avatar selected an empty string is stored, so the image URL key
                        // is written even when nothing was chosen.
                        activity.preferences.putStringPreference(
                                activity.getString(R.string.preference_user_img_url),
                                activity.selectedSource != null ? activity.selectedSource.getUrl() : "");

                        activity.preferences.putStringPreference(
                                activity.getString(R.string.preference_user_provider),
                                "password");

                        // Push registration happens only when a non-blank push token was stored
                        // earlier; otherwise handling ends once the preferences are written.
                        final String pushToken = activity.preferences.getStringPreference("push_token");

                        if (!ViewUtils.isBlank(pushToken)) {
                            final String uid = user.getUid();

                            // The false argument lets Firebase return a cached token that is still
                            // valid instead of forcing a refresh.
                            FirebaseAuth
                                    .getInstance(user.getApp())
                                    .getAccessToken(user, false)
                                    .addOnSuccessListener(new PushTokenListener(activity, uid, pushToken, 2))
                                    .addOnFailureListener(new TokenCompleteListener(activity));
                        }
                    }
                } else {
                    // Specific types are caught first. FirebaseAuthUserCollisionException shows the
                    // account-exists message, FirebaseAuthWeakPasswordException shows its own
                    // message, and anything else shows the wrong-password text. With no exception
                    // nothing is shown, but onAuthFailed still runs.
                    try {
                        if (task.getException() != null)
                            throw task.getException();
                    } catch(FirebaseAuthUserCollisionException existEmail) {
                        existEmail.printStackTrace();
                        activity.showError(activity.getString(R.string.account_already_exist));
                    } catch (FirebaseAuthWeakPasswordException e) {
                        activity.showError(e.getMessage());
                    } catch (Exception e) {
                        e.printStackTrace();

                        activity.showError(activity.getString(R.string.wrong_pwd_or_email));
                    }

                    activity.onAuthFailed();
                }
                break;
            case 1:
            default:
                if (task.isSuccessful()) {
                    // The reset confirmation reuses showError to display the sent message and then
                    // closes the activity. A failed reset only calls onAuthFailed and shows no
                    // message.
                    activity.showError(activity.getString(R.string.forgot_pwd_email_sent));
                    activity.finishWithAnimation();
                } else activity.onAuthFailed();

                break;
        }
    }
}
