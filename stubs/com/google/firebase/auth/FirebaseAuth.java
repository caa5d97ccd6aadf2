// Stand-in for Firebase Auth (sign-in service, not served): accounts in memory in `client`, the
// signed-in user in `currentUser`.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth(FirebaseApp.getInstance());

    public final FirebaseApp app;
    public final AuthClient client = new AuthClient();
    public final String tenantId = null;
    /** The signed-in user, null when signed out. */
    public FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * Ignores the app and returns the single default instance, whereas Firebase Auth keeps one
     * instance per app.
     */
    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    /** Signs out. */
    public void signOut() {
        currentUser = null;
    }

    /** The id token of the given user. */
    public Task<GetTokenResult> getAccessToken(FirebaseUser user, boolean forceRefresh) {
        if (user == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_NO_SIGNED_IN_USER", "No user is signed in"));
        }
        return Tasks.forResult(client.issueToken(user));
    }
}
