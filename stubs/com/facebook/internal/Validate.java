// Stand-in for the Facebook SDK's Validate.notEmptyAndContainsNoNulls.
package com.facebook.internal;

import com.facebook.GraphRequestBatch;

public class Validate {
    public static void notEmptyAndContainsNoNulls(GraphRequestBatch batch) {
        if (batch.requests.isEmpty() || batch.requests.contains(null)) {
            throw new IllegalArgumentException("Container 'requests' cannot be empty or contain null");
        }
    }
}
