/*
 * Enables the create-account button of LoginActivity only while the bound checkbox is checked, and
 * disables it again when it is unchecked.
 */
package app.auth.callbacks;

import android.widget.CompoundButton;

import se.callevan.takorkort.auth.LoginActivity;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final LoginActivity activity;

    public CheckedChangeListener(LoginActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.createAccountButton.setEnabled(isChecked);
    }
}
