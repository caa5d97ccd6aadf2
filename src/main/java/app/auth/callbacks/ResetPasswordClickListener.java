/*
 * Drives the forgotten-password flow of LoginActivity. Mode 0 switches the activity to state 4.
 * Mode 1 or any other value validates the e-mail field. If the address is present and well formed,
 * it shows progress and asks Firebase to send a reset e-mail. AuthCompleteListener mode 1 handles
 * the outcome.
 */
package app.auth.callbacks;

import android.view.View;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.ActionCodeSettings;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public final class ResetPasswordClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    public final int mode;

    public ResetPasswordClickListener(LoginActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                activity.state = 4;
                activity.updateUiForState();
                break;
            case 1:
            default:
                final String email = activity.emailField.getText().toString();

                // Empty input and malformed input get separate messages, and in neither case is
                // progress shown or a request sent.
                if (email.isEmpty())
                    activity.showError(activity.getString(R.string.warn_msg_email_missing));
                else if (!ViewUtils.isValidEmail(email))
                    activity.showError(activity.getString(R.string.warn_msg_email_invalid));
                else {
                    activity.showProgress();

                    // Send the password reset e-mail
                    final FirebaseAuth auth = activity.firebaseAuth;
                    final String address = activity.emailField.getText().toString();
                    // Preconditions.checkNotEmpty throws IllegalArgumentException for an empty
                    // address.
                    Preconditions.checkNotEmpty(address);
                    final ActionCodeSettings settings = new ActionCodeSettings(new ActionCodeSettings.Builder());
                    // The settings come from an empty builder, and only requestType is set to 1
                    // before they are sent with the request.
                    settings.requestType = 1;
                    auth.client.sendPasswordResetEmail(auth.app, address, settings, auth.tenantId)
                            .addOnCompleteListener(new AuthCompleteListener(activity, 1));
                }
                break;
        }
    }
}
