/*
 * Detects the cross-platform framework hosting the app for Crashlytics: PlatformInfo reports Unity
 * with its version when the unity_version string resource exists, Flutter when a Flutter notices
 * asset can be opened, and nulls otherwise.
 */
package deferred.crashlytics;

import android.content.Context;

import com.google.firebase.crashlytics.internal.common.CommonUtils;

import java.io.IOException;
import java.io.InputStream;

public final class PlatformDetector {
    public final Context androidContext;
    public PlatformInfo platformInfo = null;

    public PlatformDetector(Context androidContext) {
        this.androidContext = androidContext;
    }

    public final class PlatformInfo {
        public final String framework;
        public final String unityVersion;

        public PlatformInfo() {
            int unityVersionResource = CommonUtils.getResourcesIdentifier(androidContext, "com.google.firebase.crashlytics.unity_version", "string");
            // A resource id of 0 means the string is not defined, which rules out Unity.
            if (unityVersionResource != 0) {
                framework = "Unity";
                unityVersion = androidContext.getResources().getString(unityVersionResource);
                return;
            }
            boolean flutter = false;
            if (androidContext.getAssets() != null) {
                try {
                    // Only whether the asset opens matters; the stream is closed at once, and an
                    // IOException means the asset is absent.
                    InputStream noticesResourceStream = androidContext.getAssets().open("flutter_assets/NOTICES" + ".Z");
                    if (noticesResourceStream != null) {
                        noticesResourceStream.close();
                    }
                    flutter = true;
                } catch (IOException ignored) {
                }
            }
            if (flutter) {
                framework = "Flutter";
                unityVersion = null;
            } else {
                // Neither marker found, so both fields stay null.
                framework = null;
                unityVersion = null;
            }
        }
    }
}
