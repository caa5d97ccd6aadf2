// Stand-in for the Facebook SDK's error-report upload callback (kind 2): deletes the sent reports' files.
package app.diagnostics;

import java.util.List;

public class e_2 implements e0.b_2 {
    public final List reports;
    public final int kind;

    public e_2(List reports, int kind) {
        this.reports = reports;
        this.kind = kind;
    }

    @Override
    public void a(j0_2 response) {
        for (Object report : reports) {
            ((com.facebook.internal.instrument.errorreport.ErrorReportData) report).delete();
        }
    }
}
