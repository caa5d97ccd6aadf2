// Stand-in for the Facebook SDK's report Comparator lambda: newest report first.
package n2;

import com.facebook.internal.instrument.errorreport.ErrorReportData;

import java.util.Comparator;

public class b_2 implements Comparator<Object> {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Long.compare(((ErrorReportData) second).getTimestamp(), ((ErrorReportData) first).getTimestamp());
    }
}
