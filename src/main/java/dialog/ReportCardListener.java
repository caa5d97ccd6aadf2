/*
 * Picks a report category from a card click: kind 0 sets "structure", and every other kind sets
 * "media".
 */
package dialog;

import android.view.View;

public final class ReportCardListener implements View.OnClickListener {

    public final int kind;
    public final ReportDialog dialog;

    public ReportCardListener(final ReportDialog dialog, final int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        switch (kind) {
            case 0:
                this.dialog.setCategory(view, "structure");
                break;
            // setCategory also switches the dialog to its second step, not just the category
            // value.
            default: this.dialog.setCategory(view, "media");
                break;
        }
    }
}
