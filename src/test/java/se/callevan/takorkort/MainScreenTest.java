/*
 * Drives MainActivity under Robolectric through its main-screen flows and checks the effects in
 * preferences, started intents, dialogs, notifications and a local BackendServer. Every test
 * begins from setUp, which clears the cached database singleton, forces English and loads the
 * bundled level definitions. It then builds the activity with start or startOnMore, which idle the
 * main looper so posted work has run before any assertion. Started intents are checked by taking
 * them off the shadow's queue in the order they were launched. Tests that change static state (the
 * Play Services status, the mailing-list base URL property, the server) restore it in finally
 * blocks.
 */
package se.callevan.takorkort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import app.database.DatabaseManager;
import host.ShadowGoogleApiAvailability;
import backendserver.BackendServer;
import dialog.MailDialog;
import se.callevan.takorkort.appad.AppAdActivity;
import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.delegates.MailChimpDelegate;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.checklist.CheckListActivity;
import se.callevan.takorkort.messaging.MyFirebaseMessagingService;
import se.callevan.takorkort.qa.QAActivity;
import se.callevan.takorkort.roadsigns.RoadsignsMainActivity;
import se.callevan.takorkort.schools.SchoolsActivity;
import se.callevan.takorkort.theory.TheoryMainActivity;
import se.callevan.takorkort.videos.VideosMainActivity;
import se.callevan.takorkort.wordlist.WordListActivity;
import se.callevan.takorkortlite.R;

/** The main screen's jobs of the levels area: reset from the map, the More tab, push messages. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private Context context;
    private SharedPreferencesHelper prefs;

    @Before
    public void setUp() {
        // Cleared before any activity is built, so DatabaseManager.getInstance creates a fresh
        // instance for this test's application.
        DatabaseManager.instance = null;
        context = RuntimeEnvironment.getApplication();
        prefs = new SharedPreferencesHelper(context);
        // Forces English, so string comparisons and the Swedish restart test start from a known
        // language.
        prefs.putStringPreference("language", "en");
        // Parses Levels.json from the assets into a Level array and hands it to
        // FileHelper.initLevels; this has to happen before any activity is built, because the
        // activity is created afterwards in each test.
        new FileHelper(context).initLevels(new AssetHelper(context.getAssets()).readJSONFile("json/Levels.json", Level[].class));
    }

    /**
     * Runs MainActivity through create, start and resume with the given intent, then idles the
     * main looper so anything posted to the main thread during start-up has run before the caller
     * asserts.
     */
    private MainActivity start(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Opens the main screen and selects the More tab by item id; the second idle lets the tab
     * switch finish before its rows are clicked.
     */
    private MainActivity startOnMore() {
        MainActivity main = start(new Intent(context, MainActivity.class));
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottomnav_more);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void resetFromTheMapClearsLevelProgress() {
        // Seeds progress for index 0 with an approved node and wrong answer 3, so the reset has
        // something to clear in both stores.
        prefs.setApprovedNode(1, 0);
        prefs.setWrongAnsweredQuestions(new HashSet<>(Collections.singletonList(3L)), 0);
        MainActivity main = start(new Intent(context, MainActivity.class));
        main.findViewById(R.id.levels_reset).performClick();
        // The reset click shows a confirmation dialog; only its btn_submit performs the reset, and
        // it also dismisses the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_submit).performClick();
        // Only the first two entries of getApprovedNode are compared; after the reset they must
        // read 0 and -1.
        assertArrayEquals(new int[]{0, -1}, Arrays.copyOf(prefs.getApprovedNode(), 2));
        assertTrue(prefs.getWrongAnsweredQuestions(0).isEmpty());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachMoreRowOpensItsScreen() {
        MainActivity main = startOnMore();
        // rows and screens are parallel arrays: entry i of rows must open the activity in entry i
        // of screens, so both must keep the same length and order.
        int[] rows = {R.id.qa_row, R.id.word_list_row, R.id.roadsigns_row, R.id.video_layout, R.id.theory_layout,
                R.id.checklist_layout, R.id.app_ad_row, R.id.account_layout, R.id.schools_row};
        Class<?>[] screens = {QAActivity.class, WordListActivity.class, RoadsignsMainActivity.class, VideosMainActivity.class,
                TheoryMainActivity.class, CheckListActivity.class, AppAdActivity.class, LoginActivity.class, SchoolsActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the activity that its own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The other-apps row opens no app screen but a URI, which must equal the first entry of
        // gplay_dev.
        main.findViewById(R.id.other_apps_row).performClick();
        assertEquals(context.getResources().getStringArray(R.array.gplay_dev)[0], shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void confirmedReviewPromptOpensTheStoreAndNeverAsksAgain() {
        // Seeding review_key with 4 before start makes the review prompt appear on launch in this
        // test; confirming it must store -1 under the same key.
        context.getSharedPreferences("review_preference", 0).edit().putInt("review_key", 4).apply();
        MainActivity main = start(new Intent(context, MainActivity.class));
        Dialog review = ShadowDialog.getLatestDialog();
        review.findViewById(R.id.btn_submit).performClick();
        assertEquals(-1, context.getSharedPreferences("review_preference", 0).getInt("review_key", 0));
        // The expected store URI is the first gplay_store entry with this app's own package name
        // appended.
        assertEquals(context.getResources().getStringArray(R.array.gplay_store)[0] + context.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(review.isShowing());
    }

    @Test
    public void appAdOpensThePromotedAppsStorePage() {
        AppAdActivity ad = Robolectric.buildActivity(AppAdActivity.class).setup().get();
        ad.findViewById(R.id.app_ad_goto).performClick();
        // Same store prefix as the review link, but followed by the promoted app's id from
        // app_ad_id instead of this package.
        assertEquals(context.getResources().getStringArray(R.array.gplay_store)[0] + context.getString(R.string.app_ad_id),
                shadowOf(ad).getNextStartedActivity().getDataString());
    }

    @Test
    public void schoolsRowWithoutPlayServicesOffersTheStoreLink() {
        MainActivity main = startOnMore();
        // A status other than 0 makes the schools row report missing Play Services; the finally
        // puts it back to 0 because the field is static and later tests share it.
        ShadowGoogleApiAvailability.status = 9;
        try {
            main.findViewById(R.id.schools_row).performClick();
        } finally {
            ShadowGoogleApiAvailability.status = 0;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.gsm_missing_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.btn_submit).performClick();
        // The store intent is read from the application's shadow, and its URI must be the first
        // gsm_links entry.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(context.getResources().getStringArray(R.array.gsm_links)[0], store.getDataString());
    }

    @Test
    public void choosingSwedishRestartsTheMainScreenInSwedish() {
        MainActivity main = startOnMore();
        main.findViewById(R.id.lang_settings_title).performClick();
        // Choosing Swedish restarts the activity; the idle lets that restart run before the
        // started intent is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_lang_se).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("se", prefs.getLanguage());
        Intent restart = shadowOf(main).getNextStartedActivity();
        // The restart intent carries the More tab's id under itemId so the new activity reopens on
        // that tab, and the old activity must be finishing.
        assertEquals(R.id.bottomnav_more, restart.getIntExtra("itemId", 0));
        assertTrue(main.isFinishing());

        // Starting a new activity from that very intent checks that it comes up on the More tab
        // with qa_row in Swedish.
        MainActivity swedish = start(restart);
        assertEquals("Frågor och svar", ((TextView) swedish.findViewById(R.id.qa_row)).getText().toString());
    }

    @Test
    public void mailPromptEnablesSendOnlyForAValidAddressAndShowsOnce() {
        // Six calls with the no_show_mail_message value prime the preference, so the mail prompt
        // is shown on the next start.
        for (int i = 0; i < 6; i++) {
            prefs.showMailDialog(context.getResources().getInteger(R.integer.no_show_mail_message));
        }
        start(new Intent(context, MainActivity.class));
        MailDialog mail = (MailDialog) ShadowDialog.getLatestDialog();
        // The send button follows the text field: a string that is not an address keeps it
        // disabled, and a well-formed address enables it.
        mail.mailInput.setText("not-a-mail");
        assertFalse(mail.sendButton.isEnabled());
        mail.mailInput.setText("user@example.com");
        assertTrue(mail.sendButton.isEnabled());
        // Once the prompt has been shown, showMailDialog answers false, so it is not offered
        // again.
        assertFalse(prefs.showMailDialog(1));
    }

    @Test
    public void aValidAddressSentFromTheMailPromptJoinsTheMailingList() throws Exception {
        // Port 0 lets the server take a free port; the property points the mailing-list delegate
        // at it and is cleared in finally, so other tests keep the default URL.
        BackendServer server = BackendServer.start(0);
        System.setProperty(MailChimpDelegate.BASE_URL_PROPERTY, server.baseUrl());
        try {
            for (int i = 0; i < 6; i++) {
                prefs.showMailDialog(context.getResources().getInteger(R.integer.no_show_mail_message));
            }
            start(new Intent(context, MainActivity.class));
            MailDialog mail = (MailDialog) ShadowDialog.getLatestDialog();
            mail.mailInput.setText("user@example.com");
            mail.sendButton.performClick();
            String list = context.getString(R.string.mailchimp_api_list_id);
            // The send runs after the click returns, so the test polls the server until the list
            // holds one member, then checks the stored address.
            BackendTestSupport.waitFor(() -> server.membersOf(list).size() == 1);
            assertEquals("user@example.com", server.membersOf(list).get(0).get("email_address").getAsString());
        } finally {
            server.stop();
            System.clearProperty(MailChimpDelegate.BASE_URL_PROPERTY);
        }
    }

    @Test
    public void pushMessageBumpsTheBadgeAndPostsANotification() {
        MainActivity main = start(new Intent(context, MainActivity.class));
        // Builds the intent a Firebase delivery carries, with a notification text and a gameId as
        // extras.
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("notification", "Your turn").putExtra("gameId", "12");
        // Starting the service with the message action hands the intent to
        // MyFirebaseMessagingService; the idle then runs the main-thread update of the badge.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, prefs.getBadgeCounter());
        assertEquals(View.VISIBLE, main.gameBadge.getVisibility());
        assertEquals("1", main.gameBadge.getText().toString());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        assertEquals("Your turn", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle().toString());
        // The push must also have created the callevan notification channel.
        assertTrue(manager.getNotificationChannel("callevan") != null);
    }

    @Test
    public void dataOnlyPushChangesNothingAndANewTokenIsKept() {
        // Without a notification extra, the message leaves the badge counter at 0.
        Intent data = new Intent(FirebaseMessagingService.ACTION_MESSAGE).putExtra("gameId", "12");
        Robolectric.buildService(MyFirebaseMessagingService.class, data).create().startCommand(0, 1);
        // A new-token intent stores its token extra under push_token; the two service starts use
        // start ids 1 and 2.
        Intent token = new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "t-1");
        Robolectric.buildService(MyFirebaseMessagingService.class, token).create().startCommand(0, 2);
        assertEquals(0, prefs.getBadgeCounter());
        assertEquals("t-1", prefs.getStringPreference("push_token"));
    }
}
