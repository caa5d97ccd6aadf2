// Stand-in for firebase-common's FirebaseCommonRegistrar: safeValue turns spaces and slashes into underscores.
package com.google.firebase;

public class FirebaseCommonRegistrar {
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
