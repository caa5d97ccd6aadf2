/*
 * Confirmation dialog for two kinds of reset, both built on the dialog_link layout and shown from
 * the constructor. The category constructor formats the confirm text from title_restore and the
 * category, picks a reset-all or reset-category message, and lets ResetConfirmListener do the
 * work. The level constructor uses fixed texts and passes the level view to ResetActionListener
 * kind 0. Both keep the DatabaseManager instance used by the reset code, and syncReset lets either
 * listener report the reset to the backend.
 */
package dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import app.compat.TaskWrapper;
import app.database.DatabaseManager;

import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.levels.LevelBaseView;
import se.callevan.takorkortlite.R;

/**
 * Confirmation dialog for resetting the questions of a
 * category, or the progress of the levels.
 */
public final class ResetDialog extends BaseDialog {

    public static final int DEFAULT_KIND = 0;
    /**
     * Set in both constructors because it is final; ResetConfirmListener reads it for its queries.
     */
    public final DatabaseManager database;

    /**
     *
     * Constructor
     * @param context Context
     * @param category String
     */
    public ResetDialog(final Context context, final String category) {
        super(context, R.style.CustomAlertDialog);
        @SuppressLint("InflateParams") final View view = View.inflate(this.getContext(), R.layout.dialog_link, null);
        final AppCompatButton cancel = view.findViewById(R.id.btn_cancel);
        cancel.setText(R.string.cancel);
        // Category version: cancel uses ActivityClickListener kind 2, unlike the level version
        // below.
        cancel.setOnClickListener(new ActivityClickListener(this,2));
        final AppCompatButton confirm = view.findViewById(R.id.btn_submit);
        ((AppCompatTextView) view.findViewById(R.id.title)).setText(R.string.menu_reset_title);
        final TextView message = view.findViewById(R.id.confirm_info);
        // The content view is set before the texts are filled; the views were already found on the
        // inflated layout.
        this.setContentView(view);
        this.database = DatabaseManager.getInstance(context);
        // ResetConfirmListener later strips the reset title and one character from this text to
        // get the category back.
        final String subtitle = this.getContext().getString(R.string.title_restore, category);
        confirm.setText(subtitle);
        // The all-categories label, compared without case, gives the reset-all message; any other
        // category gives the per-category one.
        message.setText(category.equalsIgnoreCase(this.getContext().getResources().getString(R.string.text_all_categories)) ? R.string.arg_reset_all : R.string.arg_reset_cat);
        // Kind 1 runs the question reset; kind 0 would only dismiss.
        confirm.setOnClickListener(new ResetConfirmListener(this, 1));
        this.show();
    }

    /**
     * Sends a network request to the backend
     * in order to reset states at the remote location
     * @param kind String
     */
    public void syncReset(final String kind) {
        // Both checks must pass; if either fails, nothing is sent and no error is shown.
        if(UserManager.isLoggedIn(this.getContext()) && NetworkHelper.isNetworkConnected(this.getContext())) {
            // The kind string ("Question" or "Level" from the listeners) and 10 go to TaskWrapper,
            // which receives the token.
            new AuthHelper(this.getContext(), new TaskWrapper(kind, 10)).getToken();
        }
    }

    /**
     *
     * Constructor for resetting the level progress
     * @param context Context
     * @param levelView LevelBaseView
     */
    public ResetDialog(final Context context, final LevelBaseView levelView) {
        super(context, R.style.CustomAlertDialog);
        @SuppressLint("InflateParams") final View view = View.inflate(this.getContext(), R.layout.dialog_link, null);
        final AppCompatButton cancel = view.findViewById(R.id.btn_cancel);
        cancel.setText(R.string.cancel);
        // Here cancel uses ResetConfirmListener kind 0, which only dismisses.
        cancel.setOnClickListener(new ResetConfirmListener(this, 0));
        final AppCompatButton confirm = view.findViewById(R.id.btn_submit);
        ((AppCompatTextView) view.findViewById(R.id.title)).setText(R.string.menu_reset_title);
        ((AppCompatTextView) view.findViewById(R.id.confirm_info)).setText(R.string.reset_levels_text);
        this.setContentView(view);
        this.database = DatabaseManager.getInstance(context);
        confirm.setText(R.string.menu_reset_title);
        // ResetActionListener kind 0 clears level progress using this dialog and the given view.
        confirm.setOnClickListener(new ResetActionListener(0, this, levelView));
        this.show();
    }

}
