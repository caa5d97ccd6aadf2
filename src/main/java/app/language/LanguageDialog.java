/*
 * Builds a dialog from the dialog_language layout and shows it as soon as it is constructed. Each
 * of its two language buttons gets a click listener built from this dialog and a number.
 */
package app.language;

import android.content.Context;
import android.view.View;

import app.auth.callbacks.ActionClickListener;

import dialog.BaseDialog;

import listeners.CloseClickListener;

import se.callevan.takorkortlite.R;

public final class LanguageDialog extends BaseDialog {
    public static final int NONE = 0;

    public LanguageDialog(final Context context) {
        super(context, R.style.CustomAlertDialog);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
        final View rootView = View.inflate(getContext(), R.layout.dialog_language, null);
        rootView.findViewById(R.id.btn_lang_se).setOnClickListener(new CloseClickListener(this, 9));
        rootView.findViewById(R.id.btn_lang_en).setOnClickListener(new ActionClickListener(this, 12));
        setContentView(rootView);
        show();
    }

}
