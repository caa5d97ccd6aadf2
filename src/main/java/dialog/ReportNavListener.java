/*
 * Handles the report dialog's navigation icon and its "other" card: kind 0 closes the dialog, and
 * any other kind sets the "misc" category and moves to step 2.
 */
package dialog;

import android.view.View;

public final class ReportNavListener implements View.OnClickListener {

    public final ReportDialog dialog;
    public final int kind;

    public ReportNavListener(final ReportDialog dialog, final int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0:
                // Only a dismiss; nothing is sent.
                this.dialog.dismiss();
                break;
            default:
                this.dialog.setCategory(view, "misc");
                break;
        }
    }
}
