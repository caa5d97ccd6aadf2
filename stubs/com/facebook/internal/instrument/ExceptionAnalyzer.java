// Stand-in for the Facebook SDK's ExceptionAnalyzer state (its enabled flag).
package com.facebook.internal.instrument;

public class ExceptionAnalyzer {
    public static boolean enabled;
}
