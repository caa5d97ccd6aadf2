// Stand-in for Firebase Auth's FirebaseUser.
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

public class FirebaseUser {
    private final FirebaseApp app;
    private final String uid;
    private final String email;

    public FirebaseUser(FirebaseApp app, String uid, String email) {
        this.app = app;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public String getEmail() {
        return email;
    }
}
