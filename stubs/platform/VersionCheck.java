// Stand-in name for androidx.core.os.BuildCompat.isAtLeastT(); hands on to the served class.
package platform;

import androidx.core.os.BuildCompat;

public class VersionCheck {
    public static boolean isSupported() {
        return BuildCompat.isAtLeastT();
    }
}
