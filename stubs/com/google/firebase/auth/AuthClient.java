// Stand-in for Firebase Auth's sign-in backend (not served): e-mail accounts kept in memory.
// createUser and signIn hand the signed-in user to the given callback; each call answers with a
// finished Task. Id tokens are unsigned JWT-shaped strings whose payload carries the uid ("sub"),
// which the replacement REST server reads.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class AuthClient {
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();

    /** Creates an account and signs it in. */
    public Task<Object> createUser(FirebaseApp app, String email, String password, String tenant, SignInCallback callback) {
        // The tenant argument is ignored: every account lives in this one map, whatever tenant is
        // given.
        String key = email.trim().toLowerCase();
        if (accounts.containsKey(key)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD", "The password must be 6 characters long or more."));
        }
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        accounts.put(key, new String[]{uid, password});
        return signIn(app, key, uid, callback);
    }

    /** Signs in with e-mail and password. */
    public Task<Object> signIn(FirebaseApp app, String email, String password, String tenant, SignInCallback callback) {
        String key = email.trim().toLowerCase();
        String[] account = accounts.get(key);
        if (account == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        if (!account[1].equals(password)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid."));
        }
        return signIn(app, key, account[0], callback);
    }

    /** Sends a password reset mail (recorded only); an unknown address is refused. */
    public Task<Void> sendPasswordResetEmail(FirebaseApp app, String email, ActionCodeSettings settings, String tenant) {
        if (!accounts.containsKey(email.trim().toLowerCase())) {
            return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier."));
        }
        return Tasks.forResult(null);
    }

    private Task<Object> signIn(FirebaseApp app, String email, String uid, SignInCallback callback) {
        FirebaseUser user = new FirebaseUser(app, uid, email);
        callback.onSignedIn(user);
        return Tasks.forResult(user);
    }

    GetTokenResult issueToken(FirebaseUser user) {
        long expires = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_SECONDS;
        String payload = "{\"sub\":\"" + user.getUid() + "\",\"email\":\"" + user.getEmail() + "\",\"exp\":" + expires + "}";
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // Firebase id tokens are signed and also carry iss, aud and iat claims; this one has only
        // sub, email and exp, and its signature part is empty.
        String token = Base64.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8), flags) + "."
                + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), flags) + ".";
        return new GetTokenResult(token, expires);
    }
}
