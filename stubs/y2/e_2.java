// Stand-in for the Facebook SDK's OpenGraphJSONUtility; a_2 = PhotoJSONProcessor (b = photo to JSON).
package y2;

import org.json.JSONObject;

public class e_2 {
    public interface a_2 {
        JSONObject b(z2.m_2 photo);
    }
}
