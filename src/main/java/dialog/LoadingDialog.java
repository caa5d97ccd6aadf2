/*
 * Shows a tinted, indeterminate progress spinner in a transparent dialog that ignores the back
 * button. Unlike most dialogs here, the constructor does not call show(), so the caller decides
 * when to show and dismiss it.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import se.callevan.takorkortlite.R;

/**
 * A dialog with an indeterminate progress bar
 * that cannot be closed with the back button.
 */
public final class LoadingDialog extends BaseDialog {

    public final ProgressBar progressBar;

    /**
     *
     * Constructor
     * @param context Context
     */
    @SuppressLint("InflateParams")
    public LoadingDialog(final Context context) {
        super(context, R.style.TransparentDialog);
        final View view = View.inflate(context, R.layout.dialog_loading_layout, null);
        this.progressBar = view.findViewById(R.id.login_progressbar);
        // The main_separator colour is applied with SRC_IN, so the spinner's own colour is
        // replaced while its shape is kept.
        final int color = ContextCompat.getColor(context, R.color.main_separator);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        this.setContentView(view);
    }

    /**
     * Left empty so back never dismisses the dialog; only a dismiss() call in code closes it.
     */
    @Override
    public void onBackPressed() {}
}
