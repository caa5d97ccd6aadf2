/*
 * Runs LoginActivity against a local BackendServer and the Firebase Auth client, covering sign-up,
 * sign-out, sign-in, profile edits, avatar choice, password reset, error toasts and account
 * deletion. setUp starts the server, signs out, and replays the provider start-up a device
 * performs, so the push token is known before any sign-up. Screens are opened through open. Every
 * asynchronous step is awaited with waitFor, which keeps running the main looper where the
 * activity's callbacks land. stopServer stops the server and signs out, so each test starts signed
 * out.
 */
package se.callevan.takorkort.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.callevan.takorkort.backend.BackendTestSupport.waitFor;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import app.database.DatabaseManager;
import authinternal.SignInResultCallback;
import backendserver.BackendServer;
import dialog.ConfirmDialog;
import se.callevan.takorkort.messaging.MyFirebaseMessagingService;
import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.exam.ExamTestSupport;
import se.callevan.takorkort.utils.layout.CardGroupView;
import se.callevan.takorkort.utils.layout.ExamRowView;
import se.callevan.takorkortlite.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;
    private SharedPreferencesHelper preferences;
    /**
     * A fresh address for each test instance, so sign-up never meets an account left by another
     * test.
     */
    private final String email = UUID.randomUUID() + "@example.com";
    private Intent issued;

    @Before
    public void setUp() throws Exception {
        server = BackendTestSupport.startServer();
        // Signs out first so no signed-in user carries over into this test.
        FirebaseAuth.getInstance().signOut();
        // The host starts neither manifest providers nor started services; a device starts both:
        // Picasso's, and Firebase's, which issues the push token to the messaging service.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "se.callevan.takorkortlite.firebaseinitprovider");
        // Setting up the Firebase provider starts the messaging service with a token intent. That
        // intent is kept in issued and delivered by hand, because nothing starts the service here.
        // The sign-up test later compares the server's registration id with its token extra.
        issued = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MyFirebaseMessagingService.class, issued).create().startCommand(0, 1);
        preferences = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop();
        FirebaseAuth.getInstance().signOut();
    }

    private LoginActivity open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // In state 4 the sources field is filled later, so the helper waits for it; callers never
        // act on a screen whose sources are still null.
        if (activity.state == 4) waitFor(() -> activity.sources != null);
        return activity;
    }

    private String uid() {
        return preferences.getStringPreference("user_id");
    }

    /**
     * Asserts that no dialog was shown on opening, fills the form reached through btn_login_view,
     * ticks the terms box and creates the account; the activity finishes once sign-up has
     * completed.
     */
    private void signUpOnScreen(String name) {
        LoginActivity activity = open();
        assertNull(ShadowDialog.getLatestDialog());
        activity.findViewById(R.id.btn_login_view).performClick();
        activity.nameField.setText(name);
        activity.emailField.setText(email);
        activity.passwordField.setText("secret1");
        activity.termsCheckbox.setChecked(true);
        activity.createAccountButton.performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void signUpLogOutAndSignInAgain() {
        signUpOnScreen("Ann");
        // The uid comes from the user_id preference that sign-up stores, and it keys the server
        // lookups below.
        String uid = uid();
        assertEquals("Ann", server.user(uid).get("Name").getAsString());
        assertEquals("Ann", preferences.getStringPreference("user_name"));
        assertNotNull(preferences.getInstallationID());
        assertEquals(issued.getStringExtra("token"), server.user(uid).getAsJsonArray("RegistrationIDs").get(0).getAsString());

        // Opened while signed in, the same activity shows the account view with the stored name.
        LoginActivity account = open();
        assertEquals("Ann", account.loggedInAsText.getText().toString());
        account.findViewById(R.id.logout_btn).performClick();
        waitFor(account::isFinishing);
        // Logging out clears the Firebase user and sets the stored name to an empty string, not
        // null.
        assertNull(FirebaseAuth.getInstance().currentUser);
        assertEquals("", preferences.getStringPreference("user_name"));

        LoginActivity login = open();
        login.emailField.setText(email);
        login.passwordField.setText("secret1");
        login.loginButton.performClick();
        waitFor(login::isFinishing);
        assertEquals(uid, FirebaseAuth.getInstance().currentUser.getUid());
        assertEquals("Ann", preferences.getStringPreference("user_name"));

        // The content that signing out cleared is back, in the database and on the Exams tab.
        SQLiteDatabase db = DatabaseManager.getInstance(login).getReadableDatabase();
        // Signing in again must restore the content that logout cleared: the Questions table is
        // filled again, and the second card group on the Exams tab starts with the exam Provprov.
        assertFalse(DatabaseManager.isTableEmpty(db, "Questions"));
        CardGroupView group = (CardGroupView) ExamTestSupport.examTab().examContainer.getChildAt(1);
        assertEquals("Provprov", ((ExamRowView) group.container.getChildAt(0)).getExam().getTitle());
    }

    @Test
    public void profileNameSearchableAndAvatarAreSavedOnTheServer() throws Exception {
        signUpOnScreen("Ann");
        String uid = uid();
        LoginActivity account = open();
        account.nameField.setText("Cy");
        account.searchableCheckbox.setChecked(true);
        account.findViewById(R.id.change_name_btn).performClick();
        waitFor(() -> "Cy".equals(preferences.getStringPreference("user_name")));
        assertEquals("Cy", server.user(uid).get("Name").getAsString());
        assertTrue(server.user(uid).get("Searchable").getAsBoolean());

        // Tapping the profile image opens the avatar dialog asynchronously, hence the wait.
        account.profileImageView.performClick();
        waitFor(() -> account.avatarDialog.isShowing());
        RecyclerView avatars = account.avatarDialog.findViewById(R.id.avatars_recycler_view);
        // The RecyclerView has no child views until it is measured and laid out; the 300 by 300
        // bounds give it room to bind at least the first avatar.
        avatars.measure(0, 0);
        avatars.layout(0, 0, 300, 300);
        avatars.getChildAt(0).performClick();
        // Sign-up picked a random avatar; the tapped one replaces it, and the server serves its image.
        String url = server.baseUrl() + "ProfileSources/avatar_car.png";
        // The server stores the full URL built from its base URL and the chosen file; the image is
        // then fetched directly to check that it is served as PNG with status 200.
        waitFor(() -> url.equals(server.user(uid).get("ProfileImageURL").getAsString()));
        HttpURLConnection image = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/png", image.getContentType());
    }

    @Test
    public void resetMailIsSentOnlyToAKnownAddress() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The account is created straight through the auth client and then signed out, so the
        // screen opens signed out with a known address.
        auth.client.createUser(auth.app, email, "secret1", null, new SignInResultCallback(auth));
        auth.signOut();
        LoginActivity activity = open();
        activity.emailField.setText("nobody@example.com");
        activity.findViewById(R.id.forgot_password_text).performClick();
        String failed = activity.getString(R.string.warn_msg_default);
        // An unknown address ends in the default warning toast and the activity stays open; the
        // known address finishes the activity with the sent message.
        waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        activity.emailField.setText(email);
        activity.findViewById(R.id.forgot_password_text).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.forgot_pwd_email_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyEmailAndWrongPasswordShowTheirErrors() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.client.createUser(auth.app, email, "secret1", null, new SignInResultCallback(auth));
        auth.signOut();
        LoginActivity activity = open();
        // With the email empty, the warning toast is already there when the click returns, so no
        // wait is needed.
        activity.loginButton.performClick();
        assertEquals(activity.getString(R.string.warn_msg_email_missing), ShadowToast.getTextOfLatestToast());

        activity.emailField.setText(email);
        activity.passwordField.setText("wrong12");
        activity.loginButton.performClick();
        String wrong = activity.getString(R.string.wrong_pwd_or_email);
        // A wrong password shows the wrong-password toast and leaves no signed-in user.
        waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(auth.currentUser);
    }

    @Test
    public void deleteAccountRemovesTheUserOnTheServer() {
        signUpOnScreen("Bo");
        String uid = uid();
        assertNotNull(server.user(uid));

        LoginActivity account = open();
        account.findViewById(R.id.delete_account_btn).performClick();
        // The delete button asks first through a ConfirmDialog; only its confirm button removes
        // the account.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.confirmButton.performClick();
        // Waits for both the activity finishing and the server dropping the user, since either can
        // happen first.
        waitFor(() -> account.isFinishing() && server.user(uid) == null);
        assertEquals("", preferences.getStringPreference("user_name"));
    }
}
