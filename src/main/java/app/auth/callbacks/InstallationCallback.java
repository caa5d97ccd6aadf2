/*
 * Runs after the backend registers or updates this installation: it stores the returned ID, then
 * pushes all locally unsynced data before the login flow continues through
 * LoginActivity.fetchVersions. Progress from three database queries and two preference lists is
 * merged into one list and sent as a single AppProgress upload, whose outcome AppProgressCallback
 * handles. Unsynced exams kept in a file are sent as one request each. Both error paths show the
 * default message and ignore any server response text.
 */
package app.auth.callbacks;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.delegates.implementations.CreateAppProgressDelegate;
import se.callevan.takorkort.backend.delegates.implementations.CreateExamProgressDelegate;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.models.installation.Installation;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.utils.FileHelper;

import app.database.DatabaseManager;

public final class InstallationCallback implements ResultCallback<Installation> {
    public final LoginActivity activity;
    public final String token;

    public InstallationCallback(LoginActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onFailure() {
        activity.showDefaultError();
    }

    @Override
    public void onError(String response) {
        activity.showDefaultError();
    }

    @Override
    public void onResult(Installation installation) {
        // Kept, so the next login updates this installation instead of registering a new one.
        activity.preferences.putInstallationID(installation.getID());
        // Kept as a raw List, so elements of whatever types the five sources return can sit
        // together in one collection.
        List progress = new ArrayList<>();
        progress.addAll(DatabaseManager.getUnsyncedCheckListProgress(activity.database.getReadableDatabase()));
        progress.addAll(DatabaseManager.getUnsyncedTheoryProgress(activity.database.getReadableDatabase()));
        progress.addAll(DatabaseManager.getUnsyncedQuestionProgress(activity.database.getReadableDatabase()));
        progress.addAll(activity.preferences.getNonSyncedLevels());
        progress.addAll(activity.preferences.getNonSyncedWrongAnsweredQuestions());

        FileHelper helper = new FileHelper(activity.getApplicationContext());
        List<Exam> exams = helper.loadObject("Exams_not_synced");
        if (exams != null && !exams.isEmpty()) {
            for (Exam exam : exams)
                new CreateExamProgressDelegate(exam, token, true).doDelegate();
            // The file is replaced with an empty list once every exam request has been issued, so
            // the next run does not send the same exams again.
            helper.save(new ArrayList<Exam>(), "Exams_not_synced");
        }

        // With nothing to upload, the flow skips AppProgressCallback and goes straight to fetching
        // versions, the same step that callback takes on success.
        if (progress.isEmpty())
            LoginActivity.fetchVersions(activity, token);
        else
            new CreateAppProgressDelegate(new AppProgress(progress), token, new AppProgressCallback(this)).doDelegate();

    }
}
