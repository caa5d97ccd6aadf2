/*
 * Handles clicks from the report dialog: kind 0 picks the "facts" category, and any other kind
 * submits the report. Submitting builds a Report from the dialog's category, fixed title, question
 * id and typed text, plus a JSON string of device details, then requests a token with
 * TokenCallback id 4 and closes the dialog.
 */
package dialog;

import android.os.Build;
import android.view.View;

import auth.TokenCallback;

import se.callevan.takorkort.backend.models.report.Report;
import se.callevan.takorkort.backend.utils.AuthHelper;

public final class ReportActionListener implements View.OnClickListener {

    public final int kind;
    public final ReportDialog dialog;

    public ReportActionListener(final ReportDialog dialog, final int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0:
                this.dialog.setCategory(view, "facts");
                break;
            default:
                // Stays "" unless a category card was clicked first, since setCategory is the only
                // shown code that sets it.
                final String category = this.dialog.category;
                final String message = this.dialog.feedbackInput.getText().toString();
                // JSON is built by string concatenation: the version fields are fixed text, the
                // device fields come from Build, and sdk is written as a bare number.
                final String deviceInfo = "{\"versionCode\": 63, \"versionName\": \"4.3.11\", \"manufacturer\": \"" + Build.MANUFACTURER + "\", \"product\": \"" +
                        Build.PRODUCT + "\", \"model\": \"" + Build.MODEL + "\", \"sdk\": " + Build.VERSION.SDK_INT + "}";
                // Long.valueOf boxes the primitive questionId; "android" and "4.3.11" are passed
                // as fixed platform and version strings.
                final Report report = new Report(category, this.dialog.title, Long.valueOf(this.dialog.questionId), message, "android", "4.3.11",deviceInfo);
                new AuthHelper(this.dialog.getContext(), new TokenCallback(4, this.dialog, report)).getToken();
                // Dismissed right after getToken returns; the report is sent through the callback,
                // not through this dialog.
                this.dialog.dismiss();
                break;
        }
    }
}
