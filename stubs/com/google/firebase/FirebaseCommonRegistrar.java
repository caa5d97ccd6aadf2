// Stand-in for firebase-common's FirebaseCommonRegistrar; b = safeValue (spaces and slashes become underscores).
package com.google.firebase;

public class FirebaseCommonRegistrar {
    public static String b(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
