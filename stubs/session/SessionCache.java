// Stand-in for the Facebook SDK's login session (not served): the app signs in with e-mail only, so
// there is no Facebook session to clear.
package session;

public final class SessionCache {
    private static final SessionCache INSTANCE = new SessionCache();

    public static SessionCache getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
