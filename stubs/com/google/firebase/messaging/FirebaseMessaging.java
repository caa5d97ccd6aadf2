// Stand-in for Firebase Messaging's FirebaseMessaging (not served): only the fields the merged library code reads.
package com.google.firebase.messaging;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public class FirebaseMessaging {
    public static Store store;
    public final Context context;
    public final AutoInit autoInit = new AutoInit();
    public final FirebaseApp firebaseApp;

    public FirebaseMessaging(Context context, FirebaseApp app) {
        this.context = context;
        this.firebaseApp = app;
    }

    // autoInitEnabled is the explicit auto-init setting, null when unset.
    public static class AutoInit {
        public Boolean autoInitEnabled;

        /**
         * Does nothing here, whereas Firebase Messaging reads the stored and manifest auto-init
         * settings.
         */
        public void initialize() {
        }
    }
}
