// Stand-in for the Facebook SDK's GraphRequest (no Graph API here: c() answers an empty response); b_2 = Callback, f = OnProgressCallback, c_2 = Companion factories.
package app.diagnostics;

import android.os.Bundle;

import org.json.JSONObject;

public class e0 {
    public static final String j = "GraphRequest";
    public final String path;
    public final JSONObject graphObject;
    public final b_2 callback;
    public Bundle d = new Bundle();

    public e0(String path, JSONObject graphObject, b_2 callback) {
        this.path = path;
        this.graphObject = graphObject;
        this.callback = callback;
    }

    public j0_2 c() {
        j0_2 response = new j0_2(this, null);
        if (callback != null) {
            callback.a(response);
        }
        return response;
    }

    public interface b_2 {
        void a(j0_2 response);
    }

    public interface f extends b_2 {
        void b();
    }

    public static class c_2 {
        public static e0 g(Object accessToken, String path, b_2 callback) {
            return new e0(path, null, callback);
        }

        public static e0 h(Object accessToken, String path, JSONObject graphObject, b_2 callback) {
            return new e0(path, graphObject, callback);
        }
    }
}
