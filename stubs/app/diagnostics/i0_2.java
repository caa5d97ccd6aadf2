// Stand-in for the Facebook SDK's GraphRequestBatch (a list of requests).
package app.diagnostics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class i0_2 {
    public final List<e0> requests;

    public i0_2(Collection<e0> requests) {
        this.requests = new ArrayList<>(requests);
    }
}
