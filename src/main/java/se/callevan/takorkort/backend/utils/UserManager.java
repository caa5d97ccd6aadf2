/*
 * Reads the signed-in user from the FirebaseAuth instance and fetches that user's id token.
 * getToken reports to a CompleteListener: an empty token at once when nobody is signed in, or the
 * token and its expiry once Firebase answers. Failures reach the listener's onFailure, which does
 * nothing by default.
 */
package se.callevan.takorkort.backend.utils;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Date;

/**
 * The signed-in Firebase user: sign-in state, uid and id token.
 */
public class UserManager {

    public interface CompleteListener {
        void onComplete(String token, Date expireDate);

        // CallbackDispatcher (MainActivity's token refresh) has no failure branch: it keeps this no-op.
        default void onFailure(Exception e) {
        }
    }

    /** The signed-in user as the game screens see it. */
    public static class SignedInUser {
        private final String userId;

        public SignedInUser(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }
    }

    public static FirebaseAuth getFirebaseAuth(Context context) {
        return FirebaseAuth.getInstance();
    }

    public static boolean isLoggedIn(Context context) {
        return getFirebaseAuth(context).currentUser != null;
    }

    /** The signed-in user, or one with an empty id when nobody is signed in. */
    public static SignedInUser getUser(Context context) {
        FirebaseUser user = getFirebaseAuth(context).currentUser;
        // The empty id stands for nobody signed in, so callers compare against "" rather than
        // null.
        return new SignedInUser(user != null ? user.getUid() : "");
    }

    /**
     * Fetches the signed-in user's id token with its expiry; signed out, the listener gets an
     * empty token.
     */
    public static void getToken(Context context, final CompleteListener listener) {
        FirebaseAuth auth = getFirebaseAuth(context);
        FirebaseUser user = auth.currentUser;
        if (user == null) {
            // The expiry is the current time, so if it is stored with putTokenExpireDate,
            // isTokenExpired already reports it as expired.
            listener.onComplete("", new Date());
            return;
        }
        // false asks for the cached token without forcing a refresh; the expiration timestamp is
        // in seconds, so it is multiplied by 1000 for Date.
        auth.getAccessToken(user, false)
                .addOnSuccessListener(result -> listener.onComplete(result.getToken(), new Date(result.getExpirationTimestamp() * 1000)))
                .addOnFailureListener(listener::onFailure);
    }
}
