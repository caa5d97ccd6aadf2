// Stand-in for Crashlytics' CrashlyticsReport constants (a = UTF-8).
package l7;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class a0_2 {
    public static final Charset a = StandardCharsets.UTF_8;
}
