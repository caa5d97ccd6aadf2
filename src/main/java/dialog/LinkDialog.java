package dialog;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import listeners.CloseClickListener;

import se.callevan.takorkortlite.R;

/**
 * General dialog, launched from DialogContent, used
 * for dialoging user with a link to take decision before
 * proceeding.
 */
public final class LinkDialog extends BaseDialog {

    public static final int DEFAULT_KIND = 0;

    /**
     * Constructs the dialog; confirming opens the link
     * @param content The content of the dialog
     */
    public LinkDialog(final DialogContent content) {
        super(content.context, R.style.CustomAlertDialog);
        this.populate(content, false);
    }

    /**
     * Constructs the dialog; confirming also stops further review prompts
     * @param content The content of the dialog
     * @param buttonId int
     */
    public LinkDialog(final DialogContent content, final int buttonId) {
        // buttonId is not read. Choosing this overload is what sets flag to true.
        super(content.context, R.style.CustomAlertDialog);
        this.populate(content, true);
    }

    /**
     * Runs from both constructors, its the
     * state populating method
     * @param content The content of the dialog
     * @param flag Whether confirming also stops further review prompts
     */
    public void populate(final DialogContent content, final boolean flag) {
        // Both constructors call this after super(), so getContext() is already set.
        @SuppressLint("InflateParams") final View view = View.inflate(this.getContext(), R.layout.dialog_link, null);
        ((TextView) view.findViewById(R.id.title)).setText(content.title);
        ((TextView) view.findViewById(R.id.confirm_info)).setText(content.info);
        final AppCompatButton submit = view.findViewById(R.id.btn_submit);
        final AppCompatButton cancel = view.findViewById(R.id.btn_cancel);
        submit.setText(content.confirmText);
        cancel.setText(content.cancelText);
        cancel.setOnClickListener(new CloseClickListener(this, 2));
        final String confirmText = content.confirmText;
        // A null or empty confirm text hides submit, leaving only the cancel button.
        if(confirmText == null || confirmText.equals("")) {
            submit.setVisibility(View.GONE);
        }
        // The listener is attached even when submit is hidden. A GONE button receives no clicks.
        submit.setOnClickListener(new DialogActionListener(this, flag, content,0));
        this.setContentView(view);
        // populate also shows the dialog, so each call ends with it on screen.
        this.show();
    }
}
