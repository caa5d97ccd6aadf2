// Stand-in for the Facebook SDK's error-report FilenameFilter lambda (kind 1).
package com.facebook.internal.instrument;

import java.io.File;
import java.io.FilenameFilter;

public class ErrorReportFileFilter implements FilenameFilter {
    public final int kind;

    public ErrorReportFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.matches("^error_log_[0-9]+\\.json$");
    }
}
