// Stand-in for the Facebook SDK's InstrumentUtility: the report directory, writing a report file, sending reports through a Graph request.
package com.facebook.internal.instrument;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;

public class InstrumentUtility {
    public static File getInstrumentReportDir() {
        if (FacebookSdk.applicationContext == null) {
            return null;
        }
        File directory = new File(FacebookSdk.applicationContext.getCacheDir(), "instrument");
        return directory.exists() || directory.mkdirs() ? directory : null;
    }

    public static void writeFile(String name, String text) {
        File directory = getInstrumentReportDir();
        if (directory == null || name == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(directory, name))) {
            writer.write(text);
        } catch (IOException ignored) {
        }
    }

    public static void sendReports(String key, JSONArray reports, GraphRequest.Callback callback) {
        JSONObject body = new JSONObject();
        try {
            body.put(key, reports.toString());
        } catch (org.json.JSONException ignored) {
        }
        GraphRequest.Companion.newPostRequest(null, FacebookSdk.getApplicationId() + "/instruments", body, callback).executeAndWait();
    }
}
