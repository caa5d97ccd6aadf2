// Stand-in for Firebase Auth's base exception (not served).
package com.google.firebase.auth;

/**
 * Extends Exception directly, whereas Firebase Auth's class extends FirebaseException.
 */
public class FirebaseAuthException extends Exception {
    private final String errorCode;

    public FirebaseAuthException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
