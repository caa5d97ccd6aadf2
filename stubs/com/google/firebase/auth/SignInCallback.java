// Stand-in for Firebase Auth's internal sign-in callback (not served): told of the user a sign-in made.
package com.google.firebase.auth;

public interface SignInCallback {
    void onSignedIn(FirebaseUser user);
}
