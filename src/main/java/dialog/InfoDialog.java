package dialog;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import listeners.CloseClickListener;

import se.callevan.takorkortlite.R;

/**
 * General dialog, launched from DialogContent, used
 * for displaying information to the user.
 */
public final class InfoDialog extends BaseDialog {

    public static final int DEFAULT_KIND = 0;

    /**
     * Constructor for InfoDialog
     * @param content The content of the dialog
     */
    public InfoDialog(final DialogContent content) {
        // content must be non-null: its context is read first to build the dialog.
        super(content.context, R.style.CustomAlertDialog);
        final View view = View.inflate(this.getContext(), R.layout.dialog_info, null);
        ((AppCompatTextView) view.findViewById(R.id.title)).setText(content.title);
        ((AppCompatTextView) view.findViewById(R.id.info)).setText(content.info);
        final AppCompatButton cancel = view.findViewById(R.id.btn_cancel);
        cancel.setText(content.cancelText);
        // The only button gets CloseClickListener with kind 1. No confirm action is attached.
        cancel.setOnClickListener(new CloseClickListener(this, 1));
        this.setContentView(view);
        // Shown as soon as it is constructed.
        this.show();
    }

}
