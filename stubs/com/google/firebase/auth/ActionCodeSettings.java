// Stand-in for Firebase Auth's ActionCodeSettings.
package com.google.firebase.auth;

public class ActionCodeSettings {
    public int requestType;

    public ActionCodeSettings(Builder builder) {
    }

    public static class Builder {
    }
}
