/*
 * Reports failures of a user request as long toasts, showing either the default warning text or
 * the server's response. A returned user triggers nothing.
 */
package app.auth.callbacks;

import android.widget.Toast;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkortlite.R;

public final class ToastErrorCallback implements ResultCallback<User> {
    public final LoginActivity activity;

    public ToastErrorCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(String response) {
        // The response string is shown exactly as received, with no fallback to the default text
        // when it is empty.
        Toast.makeText(activity.getApplicationContext(), response, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResult(User result) {
    }
}
