/*
 * Reacts to connectivity-change broadcasts by collecting progress not yet sent to the server. It
 * hands that progress, with a FileHelper, to ShareResultCallback while AuthHelper fetches a token.
 * syncPendingData takes such a result list and a token and posts the list as one AppProgress
 * request. It then resends the exams queued in the "Exams_not_synced" file and empties that queue.
 */
package se.callevan.takorkort.backend.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;

import app.database.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.delegates.implementations.CreateExamProgressDelegate;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.progress.AppProgress;

import app.results.ShareResultCallback;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(final Context context, final Intent intent) {

        String action = intent.getAction();
        // Every other broadcast action is ignored.
        if (!"android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            return;
        }

        boolean loggedIn = UserManager.isLoggedIn(context);
        boolean hasInternet = NetworkHelper.isNetworkConnected(context);

        boolean internetAndLoggedIn = loggedIn && hasInternet;
        // Syncing starts only when a user is logged in and a network is connected; otherwise
        // nothing is collected.
        if (internetAndLoggedIn) {
            syncEntities(context);
        }
    }

    public static void syncPendingData(List results, FileHelper fileHelper, String token) {
        syncEntitiesPending(results, fileHelper, token);
    }

    private static void syncEntitiesPending(final List results, final FileHelper fileHelper, String token) {
        // An empty result list sends no progress request, but queued exams are still processed.
        if (!results.isEmpty()) {
            AppProgress appProgress = new AppProgress(results);
            new AppProgressRequest(token, appProgress).execute();
        }

        // check if there are any progress on the phone that has not been synced
        List<Exam> examsToSync = fileHelper.loadObject("Exams_not_synced");

        // send the exam synced progress to the server
        if (examsToSync != null && !examsToSync.isEmpty()) {
            for (final Exam exam : examsToSync) new CreateExamProgressDelegate(exam, token, true).doDelegate();
        }
        // The queue is replaced with an empty list once each queued exam has been handed to a
        // delegate, so the same exams are not sent again; this also creates the file when none
        // existed.
        fileHelper.save(new ArrayList<>(), "Exams_not_synced");
    }

    private void syncEntities(Context context) {

        SQLiteOpenHelper databaseManager = DatabaseManager.getInstance(context);
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(context);
        // Raw list holding, in this order, checklist, theory and question progress from the
        // database, then non-synced levels and wrong answers from SharedPreferences.
        List results = new ArrayList<>();

        // check if there are any progress on the phone that has not been synced
        List unsyncedCheckListItems = DatabaseManager.getUnsyncedCheckListProgress(databaseManager.getReadableDatabase());
        List unsyncedTheoryItems = DatabaseManager.getUnsyncedTheoryProgress(databaseManager.getReadableDatabase());
        List unsyncedQuestionItems = DatabaseManager.getUnsyncedQuestionProgress(databaseManager.getReadableDatabase());

        results.addAll(unsyncedCheckListItems);
        results.addAll(unsyncedTheoryItems);
        results.addAll(unsyncedQuestionItems);

        List nonSyncedLevels = sharedPreferencesHelper.getNonSyncedLevels();
        results.addAll(nonSyncedLevels);

        List nonSyncedQuestions = sharedPreferencesHelper.getNonSyncedWrongAnsweredQuestions();
        results.addAll(nonSyncedQuestions);
        FileHelper fileHelper = new FileHelper(context);

        // send the synced progress to the server
        AuthHelper authHelper = new AuthHelper(sharedPreferencesHelper, new ShareResultCallback(3, results, fileHelper));
        // This method only starts the token request; what is done with the list is left to
        // ShareResultCallback.
        authHelper.getToken();
    }

}
