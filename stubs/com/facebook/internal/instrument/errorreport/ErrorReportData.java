// Stand-in for the Facebook SDK's ErrorReportData (file name, message, timestamp in seconds).
package com.facebook.internal.instrument.errorreport;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ErrorReportData {
    public final String filename;
    public final String errorMessage;
    public final Long timestamp;
    public File file;

    public ErrorReportData(String message) {
        this.timestamp = System.currentTimeMillis() / 1000;
        this.errorMessage = message;
        this.filename = "error_log_" + timestamp + ".json";
    }

    /**
     * Uses the whole file text as the message and the file's modification time as the timestamp;
     * the SDK parses both fields from the report's JSON.
     */
    public ErrorReportData(File file) {
        this.file = file;
        this.filename = file.getName();
        String text = null;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
        this.errorMessage = text;
        this.timestamp = text == null ? null : file.lastModified() / 1000;
    }

    public long getTimestamp() {
        return timestamp == null ? 0L : timestamp;
    }

    public void delete() {
        if (file != null) {
            file.delete();
        }
    }

    @Override
    public String toString() {
        return "{\"error_message\":" + org.json.JSONObject.quote(String.valueOf(errorMessage)) + ",\"timestamp\":" + timestamp + "}";
    }
}
