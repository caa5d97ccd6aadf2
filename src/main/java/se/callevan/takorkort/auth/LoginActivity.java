/*
 * Runs the login screen, covering email sign-in, account creation, account options and avatar
 * choice. The state field selects the visible layout through updateUiForState. A stored user name
 * puts the screen into the logged-in state, and otherwise it stays in the signed-out state, where
 * missing network or Play services is shown in a dialog. Validation failures go through showError,
 * which also signs the user out and clears local user data. Sign-in and sign-up results arrive
 * through authListener. The avatar image is saved, loaded and removed under one file name,
 * R.string.preference_user_img, taken from resources.
 */
package se.callevan.takorkort.auth;

import app.auth.callbacks.AccountClickListener;
import app.auth.callbacks.AuthCompleteListener;
import app.auth.callbacks.AvatarAdapter;
import app.auth.callbacks.BaseLoginActivity;
import app.auth.callbacks.CheckedChangeListener;
import app.auth.callbacks.ListResultCallback;
import app.auth.callbacks.LoginClickListener;
import app.auth.callbacks.LoginDismissListener;
import app.auth.callbacks.LoginOptionsClickListener;
import app.auth.callbacks.RandomSourceCallback;
import app.auth.callbacks.ResetPasswordClickListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import authinternal.SignInResultCallback;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.firebase.auth.FirebaseAuth;

import dialog.BaseDialog;
import dialog.DialogContent;
import dialog.InfoDialog;
import dialog.LinkDialog;
import dialog.LoadingDialog;

import imageloading.ImageLoader;
import imageloading.ImageTarget;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveProfileImagesDelegate;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.backend.utils.VersionHelper;
import se.callevan.takorkort.first.ContentSyncer;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.CircleImageView;
import se.callevan.takorkortlite.R;

import app.database.DatabaseManager;

import app.callbacks.ActionCallback;

import app.friends.GridSpacingDecoration;

import session.SessionCache;

import utils.ViewUtils;

import loginstate.LoginStateMapper;

/**
 * Implements the sync callback so that a finished content sync dismisses progress and closes the
 * screen.
 */
public class LoginActivity extends BaseActivity implements ContentSyncer.SyncCallback, BaseLoginActivity {

    public static final int DEFAULT_STATE = 0;
    public EditText emailField;
    public EditText passwordField;
    public EditText nameField;
    public TextView infoText;
    public LoadingDialog progressDialog;
    public TextView loggedInAsText;
    public View emailLayout;
    public View passwordLayout;
    public View loginButton;
    public View loginButtonLayout;
    public View createAccountButton;
    public View confirmLayout;
    public View loginNameFrame;
    public View loginLayout;
    public View emailLoginLayout;
    public View changeNameLayout;
    public View profileLayout;
    public AppCompatCheckBox termsCheckbox;
    public AppCompatCheckBox agree1Checkbox;
    public CircleImageView profileImageView;
    public FirebaseAuth firebaseAuth;
    public AvatarAdapter avatarAdapter;
    public BaseDialog avatarDialog;

    public List<Source> sources;
    public List<Integer> avatarChoices;

    public SharedPreferencesHelper preferences;
    /**
     * onCreate and onBackPressed assign 1, 3 and 4, and updateUiForState reads this value through
     * LoginStateMapper, so a new value needs a mapping there.
     */
    public int state;

    public DatabaseManager database;
    /**
     * Cleared to null in onCreate.
     */
    public Source selectedSource;
    public AppCompatCheckBox searchableCheckbox;
    public View changeAvatarTitle;

    /**
     * A downloaded avatar is written to the same file name that onCreate loads and logout removes,
     * so it shows on the next launch. Failure and prepare callbacks do nothing.
     */
    public final ImageTarget avatarCallback = new ImageTarget() {

        @Override
        public final void onLoadFailed() {

        }

        @Override
        public final void onPrepareLoad() {

        }

        @Override
        public final void onBitmapLoaded(Bitmap img) {

            FileHelper fileHelper = new FileHelper(LoginActivity.this.getApplicationContext());
            fileHelper.saveBitmap(img, LoginActivity.this.getString(R.string.preference_user_img));
        }
    };

    /**
     * Passed to each sign-in and sign-up task, so both flows finish through one listener.
     */
    public final AuthCompleteListener authListener = new AuthCompleteListener(this, 0);

    /**
     * Cached sources are reused. Each picker opening rebuilds the index list 0..n-1 and hands both
     * lists to the adapter before showing the dialog. Without a cache, the profile images are
     * fetched with progress shown, and ListResultCallback receives the result.
     */
    public static void openAvatarPicker(LoginActivity loginActivity) {
        if (loginActivity.sources != null) {
            loginActivity.avatarChoices = ViewUtils.createIndexList(loginActivity.sources.size());
            AvatarAdapter adapter = loginActivity.avatarAdapter;
            adapter.sources = loginActivity.sources;
            adapter.positions = loginActivity.avatarChoices;
            adapter.notifyDataSetChanged();
            loginActivity.avatarDialog.show();
        } else {
            loginActivity.showProgress();
            new RetrieveProfileImagesDelegate(new ListResultCallback(loginActivity)).doDelegate();
        }

    }

    public static void fetchVersions(LoginActivity loginActivity, String token) {

        // The last update is cleared before getVersions reads it, so the fetch starts from the
        // cleared value. Level -1 matches the reset done in logout.
        loginActivity.preferences.clearLastUpdate();
        loginActivity.preferences.setApprovedNode(0, -1);
        // Indeterminate progress stays on while versions load. dismissProgress turns it off again.
        loginActivity.progressDialog.progressBar.setIndeterminate(true);

        // ActionCallback gets action 4 and carries the token along with the version result.
        new VersionHelper(loginActivity, new ActionCallback(4, loginActivity, token)).getVersions(token, false, loginActivity.preferences.getLastUpdate());
    }

    @Override
    public void onSyncFinished() {
        dismissProgress();
        finishWithAnimation();
    }

    @Override
    public final void onBackPressed() {
        // State 1 is left for state 4 and redrawn in place, so back leaves the sub-view rather
        // than the activity.
        if (this.state == 1) {
            this.state = 4;
            this.updateUiForState();
        } else if (!this.emailField.isEnabled()) {
            super.onBackPressed();
        } else {
            this.finishWithAnimation();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_login);
        this.database = DatabaseManager.getInstance(this);
        this.preferences = new SharedPreferencesHelper(this);
        // The stored user name decides below whether the screen opens as logged in.
        String userName = this.preferences.getStringPreference(this.getString(R.string.preference_user_name));
        boolean searchable = this.preferences.getBooleanPreference("searchable");
        // State 4 is the default when no stored user name is found, and the avatar fetch near the
        // end of onCreate depends on it.
        this.state = 4;
        this.selectedSource = null;
        this.firebaseAuth = UserManager.getFirebaseAuth(this);
        this.progressDialog = new LoadingDialog(this);
        this.infoText = this.findViewById(R.id.info);
        this.loginLayout = this.findViewById(R.id.login_layout);
        this.loggedInAsText = this.findViewById(R.id.logged_in_as);
        this.changeNameLayout = this.findViewById(R.id.change_name_layout);
        View changeNameButton = this.findViewById(R.id.change_name_btn);
        this.loginButton = this.findViewById(R.id.login_btn);
        this.emailLoginLayout = this.findViewById(R.id.layout_email_login);
        this.emailLayout = this.findViewById(R.id.login_email_layout);
        this.passwordLayout = this.findViewById(R.id.login_pwd_layout);
        this.loginNameFrame = this.findViewById(R.id.login_name_frame);
        this.loginButtonLayout = this.findViewById(R.id.login_btn_layout);
        this.createAccountButton = this.findViewById(R.id.create_account_btn);
        this.emailField = this.findViewById(R.id.login_email);
        this.passwordField = this.findViewById(R.id.login_pwd);
        View loginButtonView = this.findViewById(R.id.btn_login_view);
        final View logoutButton = this.findViewById(R.id.logout_btn);
        final View deleteAccountButton = this.findViewById(R.id.delete_account_btn);
        this.confirmLayout = this.findViewById(R.id.confirm_layout);
        this.termsCheckbox = this.findViewById(R.id.agree_checkbox);
        this.agree1Checkbox = this.findViewById(R.id.agree_1_checkbox);
        this.searchableCheckbox = this.findViewById(R.id.agree_searchable_checkbox);
        this.searchableCheckbox.setChecked(searchable);
        this.nameField = this.findViewById(R.id.login_name);
        final View forgotPasswordButton = this.findViewById(R.id.forgot_password_text);
        this.profileLayout = this.findViewById(R.id.profile_layout);
        this.profileImageView = this.findViewById(R.id.profilePicture);
        this.changeAvatarTitle = this.findViewById(R.id.change_avatar_title);
        this.changeAvatarTitle.setVisibility(View.INVISIBLE);
        // The terms label carries an HTML link. LinkMovementMethod makes it clickable inside the
        // checkbox text.
        String termsHtml = String.format("%s <a href='%s' >%s</a>",
                this.getString(R.string.agree_terms), this.getString(R.string.terms_url),
                this.getString(R.string.terms));
        this.termsCheckbox.setText(Html.fromHtml(termsHtml));
        this.termsCheckbox.setMovementMethod(LinkMovementMethod.getInstance());
        this.termsCheckbox.setOnCheckedChangeListener(new CheckedChangeListener(this));
        // Checked only when no user name is stored and the network is up, after the branches
        // before it.
        int googleServiceStatus = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (!ViewUtils.isNullOrEmpty(userName)) {

            FileHelper fileHelper = new FileHelper(this);
            this.loggedInAsText.setText(userName);
            Drawable drawable = fileHelper.loadRoundedDrawable(this.getString(R.string.preference_user_img));
            if (drawable != null) {
                this.profileImageView.setImageDrawable(drawable);
            }

            // A logged-in user skips the network and Play services checks.
            this.state = 3;
        } else if (!NetworkHelper.isNetworkConnected(this)) {
            // Closing this dialog is handled by LoginDismissListener with action 0.
            new InfoDialog(new DialogContent(this, this.getString(R.string.warn_connection_missing_title),
                    this.getString(R.string.warn_connection_missing_text))).setOnDismissListener(new LoginDismissListener(this, 0));
        } else if (googleServiceStatus != ConnectionResult.SUCCESS) {
            new LinkDialog(new DialogContent(this, this.getString(R.string.gservice_missing_title),
                    this.getString(R.string.gservice_missing_info), this.getString(R.string.goback_button),
                    this.getString(R.string.gservice_missing_button), this.getResources()
                    .getStringArray(R.array.gsm_links))).setOnDismissListener(new LoginDismissListener(LoginActivity.this, 1));
        }

        // Must run after all views are bound, since every case of the switch touches the fields
        // assigned above.
        updateUiForState();
        this.avatarChoices = new ArrayList<>();
        this.emailLayout.setOnClickListener(new FocusOnClickListener(this.emailField));
        this.passwordLayout.setOnClickListener(new FocusOnClickListener(this.passwordField));
        this.findViewById(R.id.login_name_frame).setOnClickListener(new FocusOnClickListener(this.nameField));
        loginButtonView.setOnClickListener(new LoginClickListener(this, 1));
        logoutButton.setOnClickListener(new LoginOptionsClickListener(this, 1));
        deleteAccountButton.setOnClickListener(new AccountClickListener(this, 1));
        this.emailLoginLayout.setOnClickListener(new ResetPasswordClickListener(this, 0));
        this.createAccountButton.setOnClickListener(new LoginClickListener(this, 2));
        this.loginButton.setOnClickListener(new LoginOptionsClickListener(this, 2));
        changeNameButton.setOnClickListener(new AccountClickListener(this, 2));
        forgotPasswordButton.setOnClickListener(new ResetPasswordClickListener(this, 1));
        // The avatar picker dialog is built once here and reused by openAvatarPicker, and
        // onDestroy dismisses it.
        this.avatarDialog = new BaseDialog(this, R.style.AnsweredQuestionsDialog);
        View contentView = View.inflate(this, R.layout.choose_avatar_dialog, null);
        this.avatarDialog.setContentView(contentView);
        RecyclerView recyclerView = contentView.findViewById(R.id.avatars_recycler_view);
        GridSpacingDecoration itemDecoration = new GridSpacingDecoration(this);
        recyclerView.addItemDecoration(itemDecoration);
        // Avatars are laid out in a grid of 3 columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        this.avatarAdapter = new AvatarAdapter(this);
        recyclerView.setAdapter(this.avatarAdapter);

        MaterialToolbar toolbar = contentView.findViewById(R.id.base_toolbar);
        toolbar.setNavigationOnClickListener(new LoginClickListener(this, 0));

        this.changeAvatarTitle.setOnClickListener(new LoginOptionsClickListener(this, 0));
        this.profileImageView.setOnClickListener(new AccountClickListener(this, 0));

        // Only a signed-out screen fetches profile images, for RandomSourceCallback. A logged-in
        // screen shows the change-avatar title instead of fetching.
        if (this.state == 4) {
            new RetrieveProfileImagesDelegate(new RandomSourceCallback(this)).doDelegate();
        } else {
            this.changeAvatarTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroy() {
        // Cancels any pending image load that targets avatarCallback, so no bitmap is saved after
        // the activity is gone.
        ImageLoader.get().cancel(this.avatarCallback);
        this.avatarDialog.dismiss();
        this.progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The same clearing always runs: preferences, auth token, stored answers and levels, the
     * avatar and cached JSON files, the sign-out and the session cache. Only update=true also
     * empties the content tables and closes the screen. showError passes false, so the screen
     * stays open there.
     */
    public final void logout(boolean update) {

        this.preferences.putStringPreference("user_id", "");
        this.preferences.putStringPreference("user_name", "");
        this.preferences.putStringPreference("user_provider", "");
        this.preferences.putStringPreference("user_img_url", "");
        this.preferences.putStringPreference("noFriends", "0");
        this.preferences.putAuthToken("");
        this.preferences.clearWrongAnsweredQuestions();
        this.preferences.removeAllNonSyncedLevels();
        // Level -1 matches the reset done in fetchVersions.
        this.preferences.setApprovedNode(0, -1);

        FileHelper fileHelper = new FileHelper(getApplicationContext());
        fileHelper.removeFile(this.getString(R.string.preference_user_img));
        fileHelper.removeJsonFile("examChart");
        fileHelper.removeJsonFile(Kind.ROAD_SIGN_GAMES.toString());

        this.firebaseAuth.signOut();
        SessionCache.getInstance().clear();
        if (update) {
            DatabaseManager.clearTable(this.database.getWritableDatabase(), Kind.CHECKLISTS.toString());
            DatabaseManager.clearTable(this.database.getWritableDatabase(), "Questions");
            DatabaseManager.clearTable(this.database.getWritableDatabase(), "Moments");
            DatabaseManager.clearTable(this.database.getWritableDatabase(), "Lessons");
            DatabaseManager.clearTable(this.database.getWritableDatabase(), Kind.EXAMS.toString());
            DatabaseManager.clearTable(this.database.getWritableDatabase(), Kind.THEORIES.toString());
            this.finishWithAnimation();
        }
    }

    public final void submitCredentials(boolean register) {
        String email = this.emailField.getText().toString();
        String password = this.passwordField.getText().toString();
        // Checks run in a fixed order, and the first failure shows its message and stops. Empty
        // email comes first, then email format, then empty password.
        if (email.isEmpty()) {
            this.showError(this.getString(R.string.warn_msg_email_missing));
        } else if (!ViewUtils.isValidEmail(email)) {
            this.showError(this.getString(R.string.warn_msg_email_invalid));
        } else if (password.isEmpty()) {
            this.showError(this.getString(R.string.warn_msg_pwd_missing));
        } else if (register) {
            // Registration also needs a non-empty name, then checks name length, maximum password
            // length and minimum password length, with limits read from integer resources.
            if (ViewUtils.isNullOrEmpty(this.nameField.getText().toString())) {
                this.showError(this.getString(R.string.warn_msg_name_missing));
            } else {
                int maxNameLength = this.getResources().getInteger(R.integer.account_max_name_length);
                int maxPwdLength = this.getResources().getInteger(R.integer.account_max_pwd_length);
                int minPwdLength = this.getResources().getInteger(R.integer.account_min_pwd_length);
                if (this.nameField.getText().toString().length() > maxNameLength) {
                    this.showError(this.getString(R.string.warn_msg_name_too_long, maxNameLength));
                } else if (password.length() > maxPwdLength) {
                    this.showError(this.getString(R.string.warn_msg_pwd_too_long, maxPwdLength));
                } else if (password.length() < minPwdLength) {
                    this.showError(this.getString(R.string.warn_msg_pwd_too_short, minPwdLength));
                } else {
                    this.showProgress();
                    FirebaseAuth auth = this.firebaseAuth;
                    // Both values are already known to be non-empty here, so these checks pass.
                    // They throw only if the checks above change.
                    Preconditions.checkNotEmpty(email);
                    Preconditions.checkNotEmpty(password);
                    // The account is created through the auth client, and the result goes to
                    // authListener, tied to this activity's lifecycle.
                    auth.client.createUser(auth.app, email, password, auth.tenantId, new SignInResultCallback(auth)).addOnCompleteListener(this, this.authListener);
                }
            }
        } else {
            this.showProgress();
            FirebaseAuth auth = this.firebaseAuth;
            Preconditions.checkNotEmpty(email);
            Preconditions.checkNotEmpty(password);
            // The same flow as registration, but it signs in instead of creating an account.
            auth.client.signIn(auth.app, email, password, auth.tenantId, new SignInResultCallback(auth)).addOnCompleteListener(this, this.authListener);
        }
    }

    /**
     * A failed sign-in, sign-up or reset: when no error has been shown yet (progress still
     * showing), the default error is shown.
     */
    @Override
    public final void onAuthFailed() {
        if (this.progressDialog.isShowing()) {
            this.showDefaultError();
        }
    }

    public final void showDefaultError() {
        this.showError(this.getString(R.string.warn_msg_default));
    }

    /**
     * Every error, including plain validation messages, removes the installation ID and signs out
     * through logout(false) before the toast appears.
     */
    public final void showError(String msg) {
        this.preferences.removeInstallationID();
        this.logout(false);
        // Exceptions from the toast or the dismiss are swallowed, so an error message never
        // crashes the screen.
        try {
            Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            this.dismissProgress();
        } catch (Exception e) {
            e.getCause();
        }
    }

    public final void dismissProgress() {
        this.progressDialog.dismiss();
        // Resets the indeterminate mode that showProgress and fetchVersions turn on.
        this.progressDialog.progressBar.setIndeterminate(false);
    }

    public final void finishWithAnimation() {
        this.finish();
        this.overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    public final void showProgress() {
        this.progressDialog.progressBar.setIndeterminate(true);
        this.progressDialog.show();
        // The keyboard is hidden using the focused view's window token. Without a focused view
        // there is nothing to hide.
        if (this.getCurrentFocus() != null) {
            InputMethodManager manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
        }

    }

    public final void updateUiForState() {

        // Case 0 is the email login view. After it, execution falls into the shared break, so it
        // leaves the same way as case 1 and the default. Case 2 is the account view, filled with
        // the stored name, and case 3 is the create-account view.
        switch (LoginStateMapper.toIndex(state)) {
            case 0:
                this.updateActionBarTitle(this.getString(R.string.login));
                this.loginLayout.setVisibility(View.GONE);
                this.changeNameLayout.setVisibility(View.GONE);
                this.profileLayout.setVisibility(View.GONE);
                this.emailLoginLayout.setVisibility(View.GONE);
                this.loggedInAsText.setVisibility(View.GONE);
                this.infoText.setText(R.string.welcome_login_existing);
                this.passwordField.setVisibility(View.VISIBLE);
                this.emailField.setVisibility(View.VISIBLE);
                this.infoText.setVisibility(View.VISIBLE);
                this.loginButton.setVisibility(View.VISIBLE);
                this.confirmLayout.setVisibility(View.GONE);
                this.loginNameFrame.setVisibility(View.GONE);
                this.loginButtonLayout.setVisibility(View.VISIBLE);
                this.emailLayout.setVisibility(View.VISIBLE);
                this.passwordLayout.setVisibility(View.VISIBLE);
            case 1:
            default:
                break;
            case 2:
                this.updateActionBarTitle(this.getString(R.string.my_account));
                this.infoText.setText(R.string.logout_info_text);
                this.profileLayout.setVisibility(View.VISIBLE);
                this.changeNameLayout.setVisibility(View.VISIBLE);
                this.loggedInAsText.setVisibility(View.VISIBLE);
                this.emailLoginLayout.setVisibility(View.GONE);
                this.passwordField.setVisibility(View.GONE);
                this.emailField.setVisibility(View.GONE);
                this.loginNameFrame.setVisibility(View.VISIBLE);
                this.nameField.setText(this.preferences.getStringPreference(this.getString(R.string.preference_user_name)));
                this.confirmLayout.setVisibility(View.GONE);
                this.loginButton.setVisibility(View.GONE);
                this.loginLayout.setVisibility(View.GONE);
                this.loginButtonLayout.setVisibility(View.GONE);
                this.emailLayout.setVisibility(View.GONE);
                this.passwordLayout.setVisibility(View.GONE);
                break;
            case 3:
                this.updateActionBarTitle(this.getString(R.string.create_account));
                this.changeNameLayout.setVisibility(View.GONE);
                this.loggedInAsText.setVisibility(View.GONE);
                this.loginNameFrame.setVisibility(View.VISIBLE);
                this.emailLoginLayout.setVisibility(View.GONE);
                this.profileLayout.setVisibility(View.VISIBLE);
                this.loginButton.setVisibility(View.GONE);
                this.loginButtonLayout.setVisibility(View.GONE);
                this.infoText.setVisibility(View.GONE);
                this.loginLayout.setVisibility(View.VISIBLE);
                this.passwordField.setVisibility(View.VISIBLE);
                this.emailField.setVisibility(View.VISIBLE);
                this.confirmLayout.setVisibility(View.VISIBLE);
                this.emailLayout.setVisibility(View.VISIBLE);
                this.passwordLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A tap on a field's surrounding layout moves focus into the field.
     */
    public static final class FocusOnClickListener implements View.OnClickListener {
        public final EditText editText;

        public FocusOnClickListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public final void onClick(View v) {
            // The field is made focusable in touch mode first. In touch mode, requestFocus has no
            // effect on a view that cannot take touch focus.
            this.editText.setFocusableInTouchMode(true);
            this.editText.requestFocus();
        }
    }
}
