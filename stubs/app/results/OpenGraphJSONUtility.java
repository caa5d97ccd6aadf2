// Stand-in for the Facebook SDK's share-content OpenGraphJSONUtility; PhotoJSONProcessor.b turns a photo into JSON.
package app.results;

import org.json.JSONObject;

public class OpenGraphJSONUtility {
    public interface PhotoJSONProcessor {
        JSONObject b(z2.m_2 photo);
    }
}
