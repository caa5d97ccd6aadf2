/*
 * Bridges a SignInCallback to a FirebaseAuth instance: onSignedIn writes the user straight into
 * that instance's currentUser field.
 */
package authinternal;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.SignInCallback;

/**
 * Makes the user a sign-in or sign-up produced the current user of the given FirebaseAuth.
 */
public final class SignInResultCallback implements SignInCallback {

    public final FirebaseAuth auth;

    public SignInResultCallback(FirebaseAuth auth) {
        this.auth = auth;
    }

    @Override
    public void onSignedIn(FirebaseUser user) {
        // A later sign-in overwrites the stored user.
        auth.currentUser = user;
    }
}
