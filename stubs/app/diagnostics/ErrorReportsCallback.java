// Stand-in for the Facebook SDK's error-report upload callback (kind 2): deletes the sent reports' files.
package app.diagnostics;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import java.util.List;

public class ErrorReportsCallback implements GraphRequest.Callback {
    public final List reports;
    public final int kind;

    public ErrorReportsCallback(List reports, int kind) {
        this.reports = reports;
        this.kind = kind;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // Deletes every report whatever the response, whereas the Facebook SDK clears them only on
        // an error-free reply marked success.
        for (Object report : reports) {
            ((com.facebook.internal.instrument.errorreport.ErrorReportData) report).delete();
        }
    }
}
