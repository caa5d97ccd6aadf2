// Stand-in for the Facebook SDK's GraphResponse (jsonObject = the JSON body, null when there is none).
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    public final GraphRequest request;
    public final JSONObject jsonObject;

    public GraphResponse(GraphRequest request, JSONObject body) {
        this.request = request;
        this.jsonObject = body;
    }
}
