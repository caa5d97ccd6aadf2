// Stand-in for Firebase's FirebaseApp (not served): one default app, only what the app's sign-in code touches.
package com.google.firebase;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp("[DEFAULT]");
    private final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    public String getName() {
        return name;
    }

    // Read by the merged Firebase Messaging code in CallbackDispatcher.
    public boolean isDataCollectionDefaultEnabled() {
        // Always true here; Firebase derives it from manifest and stored settings.
        return true;
    }
}
