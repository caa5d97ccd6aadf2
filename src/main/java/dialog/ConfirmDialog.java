/*
 * Inflates the confirm layout, sets its title from a string resource and exposes the two buttons.
 * The constructor sets no listeners, so both buttons do nothing until the caller wires them.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import se.callevan.takorkortlite.R;

/**
 * Asks the user to confirm the action named by the title. The caller wires both buttons, makes
 * the confirm button visible and shows the dialog.
 */
public final class ConfirmDialog extends BaseDialog {

    public final AppCompatButton confirmButton;
    public final AppCompatButton cancelButton;

    public ConfirmDialog(final Context context, final int title) {
        super(context, R.style.CustomAlertDialog);
        // Inflates with the dialog's themed context rather than the caller's, so the layout
        // follows the dialog style. A null parent is enough because setContentView below places
        // the view.
        @SuppressLint("InflateParams") final View view = View.inflate(this.getContext(), R.layout.dialog_confirm, null);
        ((TextView) view.findViewById(R.id.confirm_title)).setText(title);
        this.confirmButton = view.findViewById(R.id.btn_submit);
        this.cancelButton = view.findViewById(R.id.btn_cancel);
        this.setContentView(view);
    }
}
