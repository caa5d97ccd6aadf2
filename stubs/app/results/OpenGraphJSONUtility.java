// Stand-in for the Facebook SDK's share-content OpenGraphJSONUtility; PhotoJSONProcessor.toJSONObject turns a photo into JSON.
package app.results;

import com.facebook.share.model.SharePhoto;

import org.json.JSONObject;

public class OpenGraphJSONUtility {
    public interface PhotoJSONProcessor {
        JSONObject toJSONObject(SharePhoto photo);
    }
}
