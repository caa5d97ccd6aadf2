// Stand-in for the Facebook SDK's instrument-report upload callback: deletes the report file once it was sent.
package app.diagnostics;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.InstrumentData;

public class InstrumentReportCallback implements GraphRequest.Callback {
    public final InstrumentData report;

    public InstrumentReportCallback(InstrumentData report) {
        this.report = report;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        // Deletes the file whatever the response, whereas the SDK clears it only on an error-free
        // success reply.
        report.file.delete();
    }
}
