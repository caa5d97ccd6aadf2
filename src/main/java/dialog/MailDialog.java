/*
 * Asks the user for an e-mail address, filling title, info and cancel text from a DialogContent
 * and showing itself at once. The send button starts disabled and is switched on or off on every
 * text change, depending on whether the current input passes ViewUtils.isValidEmail. Building the
 * dialog also tells SharedPreferencesHelper to hide the mail dialog, so that happens just from
 * opening it, whatever the user then does.
 */
package dialog;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import app.listeners.ActionClickListener;

import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.RegularEditTextView;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

/**
 * Dialog asking the user for an e-mail address.
 * The send button is only enabled for valid input.
 */
public final class MailDialog extends BaseDialog {

    public static final int DEFAULT_KIND = 0;
    /**
     * The three views are public and final so the attached listeners can reach the dialog's input
     * and buttons.
     */
    @NonNull public final AppCompatButton cancelButton;
    @NonNull public final RegularEditTextView mailInput;
    @NonNull public final AppCompatButton sendButton;

    /**
     *
     * Constructor
     * @param content The content of the dialog
     */
    public MailDialog(@NonNull final DialogContent content) {
        super(content.context, R.style.CustomAlertDialog);
        // Add our custom dialog in the dialog window
        @SuppressLint("InflateParams")
        final View layout = View.inflate(this.getContext(), R.layout.dialog_mail, null);
        this.cancelButton = layout.findViewById(R.id.cancel);
        this.mailInput = layout.findViewById(R.id.mail_input);
        ((TextView)layout.findViewById(R.id.title)).setText(content.title);
        cancelButton.setText(content.cancelText);
        ((TextView)layout.findViewById(R.id.info)).setText(content.info);
        // Runs during construction, so the hide setting is saved before the user sends or cancels.
        new SharedPreferencesHelper(this.getContext()).hideMailDialog();
        this.sendButton = layout.findViewById(R.id.send);
        // Disabled at start because the field starts empty; only the watcher below can enable it.
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(new ActionClickListener(this,2));
        mailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Checked on every edit, so deleting characters until the address is invalid
                // disables the button again.
                sendButton.setEnabled(ViewUtils.isValidEmail(s));
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });
        // Cancel uses ActivityClickListener kind 1, while send uses ActionClickListener kind 2.
        cancelButton.setOnClickListener(new ActivityClickListener(this,1));
        // The content view is set only after every listener is attached, just before the dialog is
        // shown.
        this.setContentView(layout);
        this.show();
    }

}
