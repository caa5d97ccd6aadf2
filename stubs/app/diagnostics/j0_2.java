// Stand-in for the Facebook SDK's GraphResponse (b = the JSON body, null when there is none).
package app.diagnostics;

import org.json.JSONObject;

public class j0_2 {
    public final e0 request;
    public final JSONObject b;

    public j0_2(e0 request, JSONObject body) {
        this.request = request;
        this.b = body;
    }
}
