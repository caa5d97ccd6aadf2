// Stand-in for the Facebook SDK's instrument-report upload callback: deletes the report file once it was sent.
package app.diagnostics;

public class InstrumentReportCallback implements GraphRequest.Callback {
    public final m2.a_2 report;

    public InstrumentReportCallback(m2.a_2 report) {
        this.report = report;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        report.file.delete();
    }
}
