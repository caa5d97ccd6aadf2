// Stand-in for the Facebook SDK's InstrumentData read from a report file (isValid: the file holds text).
package com.facebook.internal.instrument;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class InstrumentData {
    public final File file;
    public final String text;

    public InstrumentData(File file) {
        this.file = file;
        String read = null;
        try {
            read = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
        this.text = read;
    }

    /**
     * Any non-empty text passes here; the SDK checks the parsed report's fields.
     */
    public boolean isValid() {
        return text != null && !text.isEmpty();
    }

    @Override
    public String toString() {
        return text;
    }
}
