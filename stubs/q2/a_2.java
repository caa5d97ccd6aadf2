// Stand-in for the Facebook SDK's ErrorReportData (a = file name, b = message, c = timestamp).
package q2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class a_2 {
    public final String a;
    public final String b;
    public final Long c;
    public File file;

    public a_2(String message) {
        this.c = System.currentTimeMillis() / 1000;
        this.b = message;
        this.a = "error_log_" + c + ".json";
    }

    public a_2(File file) {
        this.file = file;
        this.a = file.getName();
        String text = null;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
        this.b = text;
        this.c = text == null ? null : file.lastModified() / 1000;
    }

    public long timestamp() {
        return c == null ? 0L : c;
    }

    public void delete() {
        if (file != null) {
            file.delete();
        }
    }

    @Override
    public String toString() {
        return "{\"error_message\":" + org.json.JSONObject.quote(String.valueOf(b)) + ",\"timestamp\":" + c + "}";
    }
}
