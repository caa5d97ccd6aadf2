/*
 * Gives the backend base URL, taken from a system property with a built-in default, and reports
 * whether the device has a connected active network.
 */
package se.callevan.takorkort.backend.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and the backend's address.
 */
public class NetworkHelper {
    /** System property that points the app at its backend. */
    public static final String BASE_URL_PROPERTY = "takorkort.backend.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8085/";

    public static String getBaseUrl() {
        String url = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // Always ends in a slash, so paths can be appended directly: a value ending in "api"
        // becomes "api/", while one already ending in "/" is kept.
        return url.endsWith("/") ? url : url + "/";
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
