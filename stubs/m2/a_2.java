// Stand-in for the Facebook SDK's InstrumentData read from a report file (b = isValid: the file holds text).
package m2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class a_2 {
    public final File file;
    public final String text;

    public a_2(File file) {
        this.file = file;
        String read = null;
        try {
            read = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException ignored) {
        }
        this.text = read;
    }

    public boolean b() {
        return text != null && !text.isEmpty();
    }

    @Override
    public String toString() {
        return text;
    }
}
