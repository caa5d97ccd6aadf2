/*
 * Shared helpers for tests that talk to the local BackendServer. startServer boots it with seeded
 * content and points NetworkHelper at it through a system property. signUp creates a signed-in
 * Firebase account, and waitFor polls a condition while draining the main looper. Outcome records
 * which ResultCallback method a delegate called; its await goes through waitFor, so delegate
 * answers posted to the main thread are delivered during the wait.
 */
package se.callevan.takorkort.backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import app.database.DatabaseManager;

import authinternal.SignInResultCallback;
import backendserver.BackendServer;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.utils.NetworkHelper;

/** Starts the replacement server on a free port, signs users up and waits for delegate results. */
public final class BackendTestSupport {

    private BackendTestSupport() {
    }

    /**
     * Also drops the DatabaseManager singleton: it outlives a test's application in the shared
     * sandbox and would otherwise read an earlier test's database (with its unsynced progress).
     */
    public static BackendServer startServer() throws Exception {
        DatabaseManager.instance = null;
        // The same content as the README's server command: seed.json and the bundled lists.
        BackendServer server = BackendServer.start(0).load(BackendServer.SEED, BackendServer.BUNDLED);
        // NetworkHelper takes its base URL from this property; it stays set after the server
        // stops.
        System.setProperty(NetworkHelper.BASE_URL_PROPERTY, server.baseUrl());
        return server;
    }

    /** Signs a new e-mail account up with the Firebase Auth stand-in; returns {uid, id token}. */
    public static String[] signUp() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.client.createUser(auth.app, UUID.randomUUID() + "@example.com", "secret1", null, new SignInResultCallback(auth));
        // Index 0 is the new user's uid and index 1 is the id token that delegates take as their
        // auth argument; both are read from currentUser right after createUser.
        return new String[]{auth.currentUser.getUid(), auth.getAccessToken(auth.currentUser, false).getResult().getToken()};
    }

    /** Runs the main looper until the condition holds (delegates answer on the main thread). */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is ten seconds; with a 5 ms sleep per round, that allows roughly 2000 polls
        // before the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Idling before each check runs the callbacks that delegates posted, so the condition
            // can change; sleeping alone would never let them run.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, which ends the wait and the test.
                throw new RuntimeException(e);
            }
        }
    }

    /** A callback that records which of its methods was called. */
    public static final class Outcome<T> implements ResultCallback<T> {
        public T result;
        public String error;
        public boolean failed;
        /**
         * This field is volatile, and each callback writes its own field before setting done, so
         * once the polling loop sees done it also sees result, error or failed.
         */
        private volatile boolean done;

        @Override
        public void onResult(T result) {
            this.result = result;
            done = true;
        }

        @Override
        public void onError(String error) {
            this.error = error;
            done = true;
        }

        @Override
        public void onFailure() {
            failed = true;
            done = true;
        }

        /**
         * Returns this so calls can chain, as in outcome.await().result; it fails the test at the
         * waitFor deadline if no callback arrives.
         */
        public Outcome<T> await() {
            waitFor(() -> done);
            return this;
        }
    }
}
