/*
 * Drives the level sync and question report flows against a local backend server started for each
 * test, and checks what the server stored rather than the app's internals. setUp clears the shared
 * DatabaseManager singleton, starts the server, signs out and then signs up a fresh account whose
 * uid is kept for reading its progress rows; tearDown stops the server and signs out again. The
 * first test opens the summary screen for a level and polls until the server holds a progress row
 * for it, then resets levels from the main screen and polls until that row is gone. The second
 * test signs out, fills in and submits a report dialog, and checks the JSON the server received.
 */
package se.callevan.takorkort.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static se.callevan.takorkort.backend.BackendTestSupport.waitFor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.database.DatabaseManager;
import backendserver.BackendServer;
import dialog.ReportDialog;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.utils.AssetHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkortlite.R;

/** Signed in: a finished level is uploaded, a reset removes it. Signed out: a question report is sent. */
@RunWith(RobolectricTestRunner.class)
public class LevelSyncTest {

    /**
     * Local backend started fresh in every setUp and stopped in tearDown; the tests read its
     * recorded progress rows and reports directly.
     */
    private BackendServer server;
    private Context context;
    /**
     * Uid of the account signed up in setUp, taken as element 0 of what signUp returns;
     * levelStored filters the server's progress by it.
     */
    private String uid;

    @Before
    public void setUp() throws Exception {
        // Drops the singleton left over from an earlier test so the database is built again for
        // this run.
        DatabaseManager.instance = null;
        server = BackendTestSupport.startServer();
        // Signing out before signing up keeps a session from an earlier test from carrying over to
        // the new account.
        FirebaseAuth.getInstance().signOut();
        uid = BackendTestSupport.signUp()[0];
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Scans every progress row the server holds for uid and reports whether any has an ItemKey
     * with Kind Level and the given ID; it serves as a polling condition both ways, true after the
     * upload and false after the reset.
     */
    private boolean levelStored(long id) {
        for (JsonObject row : server.progressOf(uid)) {
            JsonObject key = row.getAsJsonObject("ItemKey");
            if (key.get("Kind").getAsString().equals("Level") && key.get("ID").getAsLong() == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void finishedLevelIsUploadedAndResetFromTheMapRemovesIt() {
        // get(6) below needs the asset list to hold at least seven levels.
        List<Level> levels = new AssetHelper(context.getAssets()).readJSONFile("json/Levels.json", Level[].class);
        Level story = levels.get(6);
        // Opening the summary screen with the level as a Parcelable extra is what starts the
        // upload; setup runs create, start and resume.
        Robolectric.buildActivity(SummaryActivity.class, new Intent(context, SummaryActivity.class).putExtra("level", (Parcelable) story)).setup();
        // The upload happens asynchronously, so waitFor polls the server until the row appears.
        waitFor(() -> levelStored(story.getID()));
        // Once the upload has landed, the local queue of unsynced levels must be empty.
        assertTrue(new SharedPreferencesHelper(context).getNonSyncedLevels().isEmpty());

        // Writes the levels to local files so the main screen has levels to show and to reset.
        new FileHelper(context).initLevels(levels);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.levels_reset).performClick();
        // The reset asks for confirmation in a dialog, and clicking its submit button is what
        // sends the removal.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        waitFor(() -> !levelStored(story.getID()));
    }

    @Test
    public void reportOfAQuestionReachesTheServerSignedOut() {
        // Signs out the account setUp created so the report goes out anonymously, which the null
        // ReportedByUserID checked below confirms.
        FirebaseAuth.getInstance().signOut();
        IntroActivity host = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Building the dialog shows it, which is why getLatestDialog on the next line finds it; 12
        // is the item ID the server should receive.
        ReportDialog report = new ReportDialog(host, 12L);
        Dialog shown = ShadowDialog.getLatestDialog();
        // Choosing the fact card moves to step two, and the title becomes the main title, a space
        // and the lowercased facts label.
        shown.findViewById(R.id.report_fact_card).performClick();
        assertEquals(View.VISIBLE, report.step2View.getVisibility());
        assertEquals(context.getString(R.string.report_main_title) + " "
                + context.getString(R.string.report_facts).toLowerCase(), ((TextView) shown.findViewById(R.id.report_title)).getText().toString());
        ((EditText) shown.findViewById(R.id.freeText)).setText("The answer is outdated");
        shown.findViewById(R.id.btn_submit).performClick();
        // The report is sent asynchronously, so the test polls until the server has recorded one.
        waitFor(() -> !server.reports().isEmpty());
        JsonObject sent = server.reports().get(0);
        assertEquals("facts", sent.get("Type").getAsString());
        assertEquals(12L, sent.get("ItemID").getAsLong());
        assertTrue(sent.get("ReportedByUserID").isJsonNull());
        // The confirmation toast comes only after the request completes, so it is polled for as
        // well.
        waitFor(() -> context.getString(R.string.report_sent).equals(ShadowToast.getTextOfLatestToast()));

        // The toolbar shows its title and a close control that dismisses the dialog.
        new ReportDialog(host, 13L);
        Dialog closing = ShadowDialog.getLatestDialog();
        Toolbar bar = closing.findViewById(R.id.base_toolbar);
        assertEquals(context.getString(R.string.report_main_title), bar.getTitle().toString());
        // The close control is found as an ImageButton child of the toolbar rather than by id, and
        // every such child is clicked.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertFalse(closing.isShowing());
    }
}
