// Stand-in for Firebase Auth (sign-in service, not served): accounts in memory in `e`, the signed-in
// user in `f`; members keep the names the app's code calls them by (a = app, i = tenant, a() = signOut,
// d(user, force) = id token of a user).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth(FirebaseApp.getInstance());

    public final FirebaseApp a;
    public final AuthClient e = new AuthClient();
    public final String i = null;
    /** The signed-in user, null when signed out. */
    public FirebaseUser f;

    private FirebaseAuth(FirebaseApp app) {
        this.a = app;
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    /** Signs out. */
    public void a() {
        f = null;
    }

    /** The id token of the given user. */
    public Task<GetTokenResult> d(FirebaseUser user, boolean forceRefresh) {
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_NO_SIGNED_IN_USER", "No user is signed in"));
        }
        return Tasks.forResult(e.issueToken(user));
    }
}
