/*
 * Called with the token that AuthHelper.getToken obtains, or with an empty string when no user is
 * signed in.
 */
package se.callevan.takorkort.backend.utils;

/**
 * Receives the signed-in user's id token (AuthHelper.getToken).
 */
public interface AuthCallback {
    void onResult(String token);
}
