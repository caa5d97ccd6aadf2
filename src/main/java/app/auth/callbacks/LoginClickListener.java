/*
 * Handles three login screen buttons by mode. Mode 0 closes the avatar dialog, 1 moves the
 * activity to state 1 and refreshes its UI, and 2 or any other value submits the credentials with
 * true.
 */
package app.auth.callbacks;

import android.view.View;

import se.callevan.takorkort.auth.LoginActivity;

public final class LoginClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public final int mode;

    public LoginClickListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.avatarDialog.dismiss();
                break;
            case 1:
                activity.state = 1;
                activity.updateUiForState();
                break;
            case 2:
            default:
                activity.submitCredentials(true);
                break;
        }
    }
}
