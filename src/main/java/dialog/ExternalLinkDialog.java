/*
 * Builds a link confirmation dialog from a DialogContent, filling title, info and both button
 * labels, and shows it at once when constructed. The dialog can't be cancelled by touching outside
 * it. The button actions live in the two listeners attached here, not in this class.
 */
package dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.listeners.ActionClickListener;

import se.callevan.takorkortlite.R;

public final class ExternalLinkDialog  extends BaseDialog {
    public static final int DEFAULT_KIND = 0;

    /**
     *
     * Constructor
     * @param content The content of the dialog
     */
    public ExternalLinkDialog(final DialogContent content) {
        super(content.context, R.style.CustomAlertDialog);
        // Change dialog behaviour
        this.setCanceledOnTouchOutside(false);
        // Add our custom dialog in the dialog window
        @SuppressLint("InflateParams") final View view = View.inflate(this.getContext(), R.layout.dialog_link, null);
        ((TextView) view.findViewById(R.id.title)).setText(content.title);
        ((TextView) view.findViewById(R.id.confirm_info)).setText(content.info);
        final AppCompatButton submit = view.findViewById(R.id.btn_submit);
        final AppCompatButton cancel = view.findViewById(R.id.btn_cancel);
        submit.setText(content.confirmText);
        cancel.setText(content.cancelText);
        // ActionClickListener gets this dialog with kind 1, while the submit button's listener
        // gets the content with kind 0, so the cancel action has the dialog to act on.
        cancel.setOnClickListener(new ActionClickListener(this, 1));
        submit.setOnClickListener(new ActivityClickListener(content,0));
        this.setContentView(view);
        // Showing from the constructor means callers only create the dialog; calling show() again
        // has nothing left to do.
        this.show();
    }

}
