/*
 * Handles clicks on the account screen of LoginActivity, choosing by the mode given at
 * construction whether to open the avatar picker, confirm account deletion, or save the profile.
 * Deletion first shows a ConfirmDialog. Its confirm button hands the click to
 * DelegatingClickListener mode 0, and its cancel button uses ActionClickListener mode 0 to dismiss
 * it. Saving builds a User from the signed-in uid, the name field and the searchable checkbox. It
 * then starts a token request through AuthHelper, and SaveUserListener receives the outcome.
 */
package app.auth.callbacks;

import android.view.View;

import com.google.firebase.auth.FirebaseUser;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkortlite.R;

import dialog.ConfirmDialog;
import listeners.SaveUserListener;

public final class AccountClickListener implements View.OnClickListener {

    public final LoginActivity activity;

    /**
     * Selects the action in onClick: 0 opens the avatar picker, 1 asks before deleting, and 2 or
     * any other value saves the profile.
     */
    public final int mode;

    public AccountClickListener(LoginActivity activity, int mode) {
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
                final ConfirmDialog dialog = new ConfirmDialog(v.getContext(), R.string.delete_account);
                final DelegatingClickListener deleteListener = new DelegatingClickListener(0, activity, dialog);
                // The confirm button is made visible and relabelled before its listener is
                // attached, so the dialog offers the delete wording on its action button.
                dialog.confirmButton.setVisibility(View.VISIBLE);
                dialog.confirmButton.setText(R.string.delete_account);
                dialog.confirmButton.setOnClickListener(deleteListener);
                final ActionClickListener cancelListener = new ActionClickListener(dialog, 0);
                dialog.cancelButton.setOnClickListener(cancelListener);
                dialog.show();
                break;
            case 2:
            default:
                final FirebaseUser user = activity.firebaseAuth.currentUser;
                // With no signed-in user the save click does nothing at all, and no progress
                // indicator is shown.
                if (user != null) {
                    activity.showProgress();
                    final User userData = new User(user.getUid());
                    userData.setName(activity.nameField.getText().toString());
                    userData.setSearchable(activity.searchableCheckbox.isChecked());

                    final AuthHelper helper = new AuthHelper(activity.preferences, new SaveUserListener(activity,userData, v));
                    helper.getToken();
                }
                break;
        }
    }
}
