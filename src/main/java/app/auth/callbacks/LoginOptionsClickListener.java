/*
 * Handles login option buttons by mode. Mode 0 opens the avatar picker. Mode 1 shows progress and
 * requests a token through UserManager, with TokenCompleteListener taking the result. Mode 2 or
 * any other value submits the credentials with false, where LoginClickListener passes true.
 */
package app.auth.callbacks;

import android.view.View;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.utils.UserManager;

public final class LoginOptionsClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public final int mode;

    public LoginOptionsClickListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                LoginActivity.openAvatarPicker(activity);
                break;
            case 1:
                activity.showProgress();
                UserManager.getToken(activity, new TokenCompleteListener(activity));
                break;
            case 2:
            default:
                activity.submitCredentials(false);
                break;
        }
    }
}
