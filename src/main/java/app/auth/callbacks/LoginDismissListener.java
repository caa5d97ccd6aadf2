/*
 * Finishes LoginActivity with its animation when the bound dialog is dismissed. Both mode branches
 * do the same thing, so the mode value does not change the outcome.
 */
package app.auth.callbacks;

import android.content.DialogInterface;

import se.callevan.takorkort.auth.LoginActivity;

public final class LoginDismissListener implements DialogInterface.OnDismissListener {

    public final LoginActivity activity;

    public final int mode;

    public LoginDismissListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        switch (mode) {
            case 0:
                activity.finishWithAnimation();

                break;
            case 1:
            default:
                activity.finishWithAnimation();

                break;
        }
    }
}
