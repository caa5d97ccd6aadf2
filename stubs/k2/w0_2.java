// Stand-in for the Facebook SDK's Validate.notEmptyAndContainsNoNulls (e).
package k2;

import app.diagnostics.GraphRequestBatch;

public class w0_2 {
    public static void e(GraphRequestBatch batch) {
        if (batch.requests.isEmpty() || batch.requests.contains(null)) {
            throw new IllegalArgumentException("Container 'requests' cannot be empty or contain null");
        }
    }
}
