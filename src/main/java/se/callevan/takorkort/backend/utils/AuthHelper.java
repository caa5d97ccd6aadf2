/*
 * Looks up the current Firebase user and, if there is one, requests its token. It stores the token
 * and its expiry through SharedPreferencesHelper, then passes the token to the callback. With no
 * signed-in user, the callback gets an empty string at once without any request.
 */
package se.callevan.takorkort.backend.utils;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Date;

/**
 * Fetches the signed-in user's id token, stores it with its expiry and hands it to the callback.
 * Signed out, the callback gets an empty token (requests then carry the app key).
 */
public class AuthHelper {

    private final SharedPreferencesHelper preferences;
    private final AuthCallback callback;

    public AuthHelper(SharedPreferencesHelper preferences, AuthCallback callback) {
        this.preferences = preferences;
        this.callback = callback;
    }

    public AuthHelper(Context context, AuthCallback callback) {
        this(new SharedPreferencesHelper(context), callback);
    }

    public void getToken() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        FirebaseUser user = auth.currentUser;
        // Signed out, the callback runs synchronously with "" and nothing is written to
        // preferences.
        if (user == null) {
            callback.onResult("");
            return;
        }
        auth.getAccessToken(user, false).addOnSuccessListener(result -> {
            // The token and its expiry are stored before the callback runs, so code reached from
            // the callback already sees the new values.
            preferences.putAuthToken(result.getToken());
            // The expiration timestamp is in seconds and Date needs milliseconds: 60 s becomes
            // 60000 ms. The product is a long, so it does not overflow int.
            preferences.putTokenExpireDate(new Date(result.getExpirationTimestamp() * 1000));
            callback.onResult(result.getToken());
        });
    }
}
