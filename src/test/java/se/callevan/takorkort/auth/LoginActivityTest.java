package se.callevan.takorkort.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static se.callevan.takorkort.backend.BackendTestSupport.waitFor;

import com.google.firebase.auth.FirebaseAuth;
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

import java.util.UUID;

import authinternal.SignInResultCallback;
import backendserver.BackendServer;
import dialog.ConfirmDialog;
import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkortlite.R;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer server;
    private SharedPreferencesHelper preferences;
    private final String email = UUID.randomUUID() + "@example.com";

    @Before
    public void setUp() throws Exception {
        server = BackendTestSupport.startServer();
        server.seed("{\"ProfileSources\":[{\"Type\":\"image\",\"Name\":\"cat\",\"URL\":\"http://127.0.0.1:1/cat.png\"}]}");
        FirebaseAuth.getInstance().a();
        // The host does not start manifest providers; on a device Android starts Picasso's.
        Robolectric.setupContentProvider(PicassoProvider.class);
        preferences = new SharedPreferencesHelper(RuntimeEnvironment.getApplication());
        // Firebase Messaging stores the push token on the first start.
        preferences.putStringPreference("push_token", "push-1");
    }

    @After
    public void stopServer() {
        server.stop();
        FirebaseAuth.getInstance().a();
    }

    private LoginActivity open() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        if (activity.state == 4) waitFor(() -> activity.sources != null);
        return activity;
    }

    private String uid() {
        return preferences.getStringPreference("user_id");
    }

    private void signUpOnScreen(String name) {
        LoginActivity activity = open();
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
        String uid = uid();
        assertEquals("Ann", server.user(uid).get("Name").getAsString());
        assertEquals("Ann", preferences.getStringPreference("user_name"));
        assertNotNull(preferences.getInstallationID());

        LoginActivity account = open();
        assertEquals("Ann", account.loggedInAsText.getText().toString());
        account.findViewById(R.id.logout_btn).performClick();
        waitFor(account::isFinishing);
        assertNull(FirebaseAuth.getInstance().f);
        assertEquals("", preferences.getStringPreference("user_name"));

        LoginActivity login = open();
        login.emailField.setText(email);
        login.passwordField.setText("secret1");
        login.loginButton.performClick();
        waitFor(login::isFinishing);
        assertEquals(uid, FirebaseAuth.getInstance().f.t());
        assertEquals("Ann", preferences.getStringPreference("user_name"));
    }

    @Test
    public void emptyEmailAndWrongPasswordShowTheirErrors() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.e.zzd(auth.a, email, "secret1", null, new SignInResultCallback(auth));
        auth.a();
        LoginActivity activity = open();
        activity.loginButton.performClick();
        assertEquals(activity.getString(R.string.warn_msg_email_missing), ShadowToast.getTextOfLatestToast());

        activity.emailField.setText(email);
        activity.passwordField.setText("wrong12");
        activity.loginButton.performClick();
        String wrong = activity.getString(R.string.wrong_pwd_or_email);
        waitFor(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(auth.f);
    }

    @Test
    public void deleteAccountRemovesTheUserOnTheServer() {
        signUpOnScreen("Bo");
        String uid = uid();
        assertNotNull(server.user(uid));

        LoginActivity account = open();
        account.findViewById(R.id.delete_account_btn).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        dialog.confirmButton.performClick();
        waitFor(() -> account.isFinishing() && server.user(uid) == null);
        assertEquals("", preferences.getStringPreference("user_name"));
    }
}
