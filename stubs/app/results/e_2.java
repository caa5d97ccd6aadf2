// Stand-in for the Facebook SDK's share-content photo JSON processing; a_2 = PhotoJSONProcessor (b = photo to JSON).
package app.results;

import org.json.JSONObject;

public class e_2 {
    public interface a_2 {
        JSONObject b(z2.m_2 photo);
    }
}
