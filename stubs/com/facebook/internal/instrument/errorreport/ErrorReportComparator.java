// Stand-in for the Facebook SDK's report Comparator lambda: newest report first.
package com.facebook.internal.instrument.errorreport;

import java.util.Comparator;

public class ErrorReportComparator implements Comparator<Object> {
    public final int kind;

    public ErrorReportComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Long.compare(((ErrorReportData) second).getTimestamp(), ((ErrorReportData) first).getTimestamp());
    }
}
