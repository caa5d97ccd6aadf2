/*
 * End-to-end check that a connectivity broadcast, received while the main screen is up, uploads
 * everything queued offline for the signed-in user to the test BackendServer. The queue holds a
 * non-synced level, a wrongly answered question and a stored exam, and afterwards the exam queue
 * file is empty. A second test checks that PermissionChecker's network-state answer matches the
 * platform's own permission check.
 */
package se.callevan.takorkort.backend.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.callevan.takorkort.backend.BackendTestSupport.signUp;
import static se.callevan.takorkort.backend.BackendTestSupport.waitFor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.cache.PermissionChecker;
import backendserver.BackendServer;
import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.BackendTestSupport;
import se.callevan.takorkort.backend.models.level.Level;
import se.callevan.takorkort.backend.models.exam.Exam;

@RunWith(RobolectricTestRunner.class)
public class NetworkChangeReceiverTest {

    @Test
    public void reconnectUploadsQueuedProgressAndExams() throws Exception {
        // The finally block stops the server and signs out even if an assertion fails, so the next
        // test starts signed out.
        BackendServer server = BackendTestSupport.startServer();
        try {
            String[] ann = signUp();
            Context context = RuntimeEnvironment.getApplication();
            SharedPreferencesHelper preferences = new SharedPreferencesHelper(context);
            // The one level and one question queued here are the two progress entries the server
            // must later hold.
            preferences.putNonSyncedLevel(7L);
            preferences.addNonSyncedWrongAnsweredQuestions(9L);
            FileHelper files = new FileHelper(context);
            Exam exam = JsonHelper.deserialize("{\"ID\":4,\"LatestResult\":50}", Exam.class);
            // This is the file name the app reads its offline exam queue from; the list holds one
            // exam whose LatestResult of 50 is later checked on the server.
            files.save(new ArrayList<>(Collections.singletonList(exam)), "Exams_not_synced");

            // The main screen registers the receiver; the system's connectivity broadcast reaches it.
            new FileHelper(context).initLevels(new AssetHelper(context.getAssets()).readJSONFile("json/Levels.json", Level[].class));
            Robolectric.buildActivity(MainActivity.class).setup();
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Runs the work the broadcast posted to the main looper; the uploads themselves are
            // awaited below.
            shadowOf(Looper.getMainLooper()).idle();

            waitFor(() -> server.progressOf(ann[0]).size() == 2 && server.examsOf(ann[0]).size() == 1);
            assertEquals(50, server.examsOf(ann[0]).get(0).get("LatestResult").getAsInt());
            // An emptied queue means a later reconnect will not send the exam again.
            assertTrue(((List<?>) files.loadObject("Exams_not_synced")).isEmpty());
        } finally {
            server.stop();
            FirebaseAuth.getInstance().signOut();
        }
    }

    @Test
    public void networkStateCheckNeedsNoEarlierWakeLockCheck() {
        Context context = RuntimeEnvironment.getApplication();
        // Zero is PackageManager.PERMISSION_GRANTED, so both sides must agree on whether the
        // permission is granted, without any other check having run first.
        assertEquals(context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0,
                new PermissionChecker().hasAccessNetworkStatePermission(context));
    }
}
