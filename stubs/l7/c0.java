// Stand-in for Crashlytics' StaticSessionData (values handed to a native session).
package l7;

import java.util.HashMap;
import java.util.Map;

public class c0 {
    public final Map<String, String> values = new HashMap<>();
}
