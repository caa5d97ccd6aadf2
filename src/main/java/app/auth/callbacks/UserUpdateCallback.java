/*
 * Reports the outcome of a profile update on LoginActivity. Errors toast the server message, and
 * failures toast the default warning. A result stores the updated name and searchable flag in
 * preferences, shows the name as the logged-in text and toasts a saved message. Every path
 * dismisses the progress indicator last.
 */
package app.auth.callbacks;

import android.view.View;
import android.widget.Toast;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkortlite.R;

public final class UserUpdateCallback implements ResultCallback {

    public final LoginActivity activity;

    /**
     * Used only for its context when building the toasts.
     */
    public final View view;

    public UserUpdateCallback(LoginActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_LONG).show();
        activity.dismissProgress();
    }

    @Override
    public void onFailure() {
        Toast.makeText(view.getContext(), activity.getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
        activity.dismissProgress();
    }

    @Override
    public void onResult(Object obj) {
        final User updatedUser = (User) obj;
        activity.preferences.putStringPreference(activity.getString(R.string.preference_user_name), updatedUser.getName());
        activity.loggedInAsText.setText(updatedUser.getName());
        activity.preferences.putBooleanPreference("searchable", updatedUser.isSearchable());
        Toast.makeText(view.getContext(), activity.getString(R.string.saved), Toast.LENGTH_LONG).show();
        activity.dismissProgress();
    }
}
