// Stand-in for the Facebook SDK's instrument-report upload callback: deletes the report file once it was sent.
package app.diagnostics;

public class d0_2 implements e0.b_2 {
    public final m2.a_2 report;

    public d0_2(m2.a_2 report) {
        this.report = report;
    }

    @Override
    public void a(j0_2 response) {
        report.file.delete();
    }
}
