/*
 * The login screen builds it with the signed-in uid and the push token and registers it as the
 * success listener of the id-token request. onSuccess reads the activity's form fields as they are
 * at that moment and builds the User. It then sends the user with the token through
 * UpdateUserDelegate.
 */
package listeners;

import android.os.Build;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.GetTokenResult;

import app.auth.callbacks.SaveUserCallback;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.UpdateUserDelegate;
import se.callevan.takorkort.backend.models.user.User;

import utils.ViewUtils;

/**
 * After sign-in, with the new id token: registers the push token on the user and, for a new
 * account, the name, searchable flag and avatar from the form. SaveUserCallback then stores the
 * user and registers this installation.
 */
public final class PushTokenListener implements OnSuccessListener<GetTokenResult> {

    public final LoginActivity activity;
    public final String uid;
    public final String pushToken;
    public final int mode;

    public PushTokenListener(LoginActivity activity, String uid, String pushToken, int mode) {
        this.activity = activity;
        this.uid = uid;
        this.pushToken = pushToken;
        this.mode = mode;
    }

    @Override
    public void onSuccess(GetTokenResult result) {
        // The id token authorises the update and is also handed on to SaveUserCallback.
        final String token = result.getToken();
        final User user = new User(uid, pushToken);
        final String name = activity.nameField.getText().toString();
        // With an empty name field the user carries only uid and push token; name, searchable flag
        // and avatar are left unset.
        if (!ViewUtils.isNullOrEmpty(name)) {
            user.setName(name);
            user.setSearchable(activity.searchableCheckbox.isChecked());
            // With no avatar chosen the profile image stays unset.
            if (activity.selectedSource != null) {
                user.setProfileImage(activity.selectedSource.getName());
            }
        }
        // Build.MODEL, the device model name, goes to SaveUserCallback together with the token.
        new UpdateUserDelegate(user, token, new SaveUserCallback(activity, Build.MODEL, token)).doDelegate();
    }
}
