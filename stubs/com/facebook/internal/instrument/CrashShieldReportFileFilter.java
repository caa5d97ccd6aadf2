// Stand-in for the Facebook SDK's instrument-report FilenameFilter lambdas (kind 2 = crash-shield reports).
package com.facebook.internal.instrument;

import java.io.File;
import java.io.FilenameFilter;

public class CrashShieldReportFileFilter implements FilenameFilter {
    public final int kind;

    public CrashShieldReportFileFilter(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.matches("^shield_log_[0-9]+\\.json$");
    }
}
