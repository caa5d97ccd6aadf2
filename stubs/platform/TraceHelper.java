// Stand-in name for androidx.core.os.TraceCompat (begin/endSection); hands on to the served class.
package platform;

import androidx.core.os.TraceCompat;

public class TraceHelper {
    public static class Sections {
        public static void begin(String name) {
            TraceCompat.beginSection(name);
        }

        public static void end() {
            TraceCompat.endSection();
        }
    }
}
