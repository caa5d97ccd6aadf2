/*
 * Subclasses pass their style, such as R.style.CustomAlertDialog, straight to AppCompatDialog,
 * which applies it to the window.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * The base of the app's dialogs: a dialog drawn with the given theme.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
