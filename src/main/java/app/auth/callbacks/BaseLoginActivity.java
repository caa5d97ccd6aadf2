package app.auth.callbacks;

/**
 * The login screen as its avatar list sees it.
 */
public interface BaseLoginActivity {
    /** A sign-in, sign-up or reset request failed. */
    void onAuthFailed();
}
