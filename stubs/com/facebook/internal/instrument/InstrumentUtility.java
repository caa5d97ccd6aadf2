// Stand-in for the Facebook SDK's InstrumentUtility: the report directory, writing a report file, sending reports through a Graph request.
package com.facebook.internal.instrument;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

import app.diagnostics.a0_2;
import app.diagnostics.e0;

public class InstrumentUtility {
    public static File getInstrumentReportDir() {
        if (a0_2.j == null) {
            return null;
        }
        File directory = new File(a0_2.j.getCacheDir(), "instrument");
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

    public static void sendReports(String key, JSONArray reports, e0.b_2 callback) {
        JSONObject body = new JSONObject();
        try {
            body.put(key, reports.toString());
        } catch (org.json.JSONException ignored) {
        }
        e0.c_2.h(null, a0_2.b() + "/instruments", body, callback).c();
    }
}
