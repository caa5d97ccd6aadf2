/*
 * Builds the friend layout with the name filled in and hands out its three buttons. Like
 * ConfirmDialog it sets no listeners, so visibility and actions are the caller's job before show.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import se.callevan.takorkortlite.R;

/**
 * A friend's name with up to three buttons. The caller shows and wires the positive and negative
 * buttons (hidden at first) and the neutral one, then shows the dialog.
 */
public final class FriendDialog extends BaseDialog {

    public final AppCompatButton positiveButton;
    public final AppCompatButton negativeButton;
    public final AppCompatButton neutralButton;

    public FriendDialog(final Context context, final String name) {
        super(context, R.style.CustomAlertDialog);
        // Uses the dialog's themed context so the inflated buttons follow
        // R.style.CustomAlertDialog.
        @SuppressLint("InflateParams") final View view = View.inflate(this.getContext(), R.layout.dialog_friend, null);
        ((TextView) view.findViewById(R.id.friend_name)).setText(name);
        this.positiveButton = view.findViewById(R.id.btn_positive);
        this.negativeButton = view.findViewById(R.id.btn_negative);
        this.neutralButton = view.findViewById(R.id.btn_neutral);
        // The buttons are looked up before the view becomes the content, so the fields are filled
        // by the time the caller reads them.
        this.setContentView(view);
    }
}
