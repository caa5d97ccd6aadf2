// Stand-in for the Facebook SDK's Validate.notEmptyAndContainsNoNulls.
package com.facebook.internal;

import app.diagnostics.i0_2;

public class Validate {
    public static void notEmptyAndContainsNoNulls(i0_2 batch) {
        if (batch.requests.isEmpty() || batch.requests.contains(null)) {
            throw new IllegalArgumentException("Container 'requests' cannot be empty or contain null");
        }
    }
}
