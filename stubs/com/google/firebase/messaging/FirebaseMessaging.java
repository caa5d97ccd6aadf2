// Stand-in for Firebase Messaging's FirebaseMessaging (not served): only the fields the merged library code reads (d = context, g = auto-init, a = app, l = store).
package com.google.firebase.messaging;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public class FirebaseMessaging {
    public static com.google.firebase.messaging.a_2 l;
    public final Context d;
    public final a_2 g = new a_2();
    public final FirebaseApp a;

    public FirebaseMessaging(Context context, FirebaseApp app) {
        this.d = context;
        this.a = app;
    }

    // FirebaseMessaging.AutoInit (a = initialize, c = explicit auto-init setting, null when unset).
    public static class a_2 {
        public Boolean c;

        public void a() {
        }
    }
}
