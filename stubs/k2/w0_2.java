// Stand-in for the Facebook SDK's Validate.notEmptyAndContainsNoNulls (e).
package k2;

import app.diagnostics.i0_2;

public class w0_2 {
    public static void e(i0_2 batch) {
        if (batch.requests.isEmpty() || batch.requests.contains(null)) {
            throw new IllegalArgumentException("Container 'requests' cannot be empty or contain null");
        }
    }
}
