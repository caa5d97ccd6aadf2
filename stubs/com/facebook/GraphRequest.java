// Stand-in for the Facebook SDK's GraphRequest (no Graph API here: executeAndWait() answers an empty response).
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {
    public static final String TAG = "GraphRequest";
    public final String path;
    public final JSONObject graphObject;
    public final Callback callback;
    public Bundle parameters = new Bundle();

    public GraphRequest(String path, JSONObject graphObject, Callback callback) {
        this.path = path;
        this.graphObject = graphObject;
        this.callback = callback;
    }

    public GraphResponse executeAndWait() {
        // Sends nothing: answers a null-bodied response at once, unlike the real request, which
        // calls the Graph API.
        GraphResponse response = new GraphResponse(this, null);
        if (callback != null) {
            callback.onCompleted(response);
        }
        return response;
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface OnProgressCallback extends Callback {
        void onProgress();
    }

    public static class Companion {
        public static GraphRequest newGraphPathRequest(Object accessToken, String path, Callback callback) {
            return new GraphRequest(path, null, callback);
        }

        public static GraphRequest newPostRequest(Object accessToken, String path, JSONObject graphObject, Callback callback) {
            return new GraphRequest(path, graphObject, callback);
        }
    }
}
