/*
 * Shows a short toast for the result of a report request, using the report dialog's context.
 * Success shows the report_sent string; an error or a failure both show the fixed text "Report
 * failed".
 */
package dialog;

import android.widget.Toast;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkortlite.R;

public final class ReportResultCallback implements ResultCallback {

    public final ReportDialog dialog;

    public ReportResultCallback(final ReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final Object result) {
        // The result object is not read; any success gives the same message.
        Toast.makeText(this.dialog.getContext(), this.dialog.getContext().getString(R.string.report_sent), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(String error) {
        // The error text is ignored, so error and failure look the same to the user.
        Toast.makeText(this.dialog.getContext(), "Report failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure() {
        Toast.makeText(this.dialog.getContext(), "Report failed", Toast.LENGTH_SHORT).show();
    }
}
