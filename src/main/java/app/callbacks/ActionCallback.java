/*
 * Serves as one callback object for several unrelated library and app listener interfaces, holding
 * a kind code, a target and a payload whose real types depend on which method is called. Each
 * method casts target and payload to what it needs, so the object must be built with matching
 * arguments or the cast throws ClassCastException. The listeners cover Facebook codeless shake
 * detection, model rule-file downloads, a transport Uploader batch load, Firebase
 * EnhancedIntentService task completion, and auth and version callbacks that start backend work.
 * Only onResult(String) reads kind.
 */
package app.callbacks;

import android.content.Intent;

import com.facebook.appevents.codeless.CodelessManager;
import com.facebook.appevents.codeless.ViewIndexingTrigger;
import com.facebook.appevents.internal.FileDownloadTask;
import com.facebook.appevents.ml.Model;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.instrument.crashshield.CrashShieldHandler;
import com.google.firebase.messaging.EnhancedIntentService;

import java.io.File;

import com.google.android.datatransport.runtime.TransportContext;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.implementations.AcceptFriendDelegate;
import se.callevan.takorkort.backend.delegates.implementations.UpdateHighScoreDelegate;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.models.version.Version;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.backend.utils.VersionCallback;
import se.callevan.takorkort.game.friends.MyFriendsActivity;
import se.callevan.takorkort.first.ContentSyncer;
import se.callevan.takorkort.practice.BestInRowsResultActivity;

import tasks.DelayedAction;

import com.facebook.FacebookSdk;
import com.facebook.UserSettingsManager;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;


public class ActionCallback implements ViewIndexingTrigger.OnShakeListener, FileDownloadTask.Callback, SynchronizationGuard.CriticalSection, com.google.android.gms.tasks.OnCompleteListener, VersionCallback, AuthCallback {

    public final Object payload;
    public final Object target;
    /**
     * Chooses the branch in onResult(String): 5 accepts a friend, any other value updates a high
     * score.
     */
    public final int kind;

    /**
     * Stores the three values as given; nothing is checked until a listener method casts them.
     */
    public ActionCallback(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Starts the codeless session check only when both the fetched app settings and the user
     * settings enable codeless events; a null settings object counts as disabled.
     */
    public void onShake() {
        FetchedAppSettings settings = (FetchedAppSettings) target;
        String appEventId = (String) payload;
        // Every guarded block here is skipped when CrashShieldHandler.isObjectCrashing is true for
        // its class, and any throwable is passed to CrashShieldHandler.handleThrowable with that
        // class, so nothing escapes to the caller.
        if (CrashShieldHandler.isObjectCrashing(CodelessManager.class)) return;
        try {
            // A null app id throws here, and the outer catch hands that to CrashShieldHandler
            // instead of the caller.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appEventId, "$appId");
            boolean managerEnabled = false;
            boolean settingsEnabled = settings != null && settings.codelessEventsEnabled;
            FacebookSdk sdk = FacebookSdk.INSTANCE;
            UserSettingsManager settingsManager = UserSettingsManager.INSTANCE;
            if (!CrashShieldHandler.isObjectCrashing(UserSettingsManager.class)) {
                try {
                    // Initialization runs before codelessSetupEnabled is read; if the shield skips
                    // this block or it throws, managerEnabled stays false and no session check
                    // starts.
                    settingsManager.initializeIfNotInitialized();
                    managerEnabled = UserSettingsManager.codelessSetupEnabled.getValue();
                } catch (Throwable error) {
                    CrashShieldHandler.handleThrowable(UserSettingsManager.class, error);
                }
            }
            if (settingsEnabled && managerEnabled && !CrashShieldHandler.isObjectCrashing(CodelessManager.class)) {
                try {
                    // the task is started only once
                    if (!CodelessManager.isCheckingSession) {
                        // The flag is set before the task is queued, so a second shake finds it
                        // true and queues nothing; this code never clears it.
                        CodelessManager.isCheckingSession = true;
                        FacebookSdk.getExecutor().execute(new DelayedAction(appEventId, 3));
                    }
                } catch (Throwable error) {
                    CrashShieldHandler.handleThrowable(CodelessManager.class, error);
                }
            }
        } catch (Throwable error) {
            CrashShieldHandler.handleThrowable(CodelessManager.class, error);
        }
    }

    @Override
    public void onComplete(File file) {
        // Stores the downloaded model and rule file on the handler before running its
        // onPostExecute, so that runnable sees both; with a null runnable nothing more happens.
        ModelManager.TaskHandler slave = (ModelManager.TaskHandler) target;
        Model value = (Model) payload;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(slave, "$slave");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(file, "file");
        slave.model = value;
        slave.ruleFile = file;
        Runnable runnable = slave.onPostExecute;
        if (runnable != null) {
            runnable.run();
        }
    }

    @Override
    public Object execute() {
        Uploader uploader = (Uploader) target;
        TransportContext transportContext = (TransportContext) payload;
        // Runs as the guarded critical section and returns the batch of stored events for this
        // transport context from the uploader's event store.
        return uploader.eventStore.loadBatch(transportContext);
    }

    @Override
    public void onComplete(com.google.android.gms.tasks.Task task) {
        // Hands the service, the original intent and the finished task to
        // EnhancedIntentService.finishTask.
        EnhancedIntentService.finishTask((EnhancedIntentService) target, (Intent) payload, task);
    }

    @Override
    public void onResult(String idToken) {
        // Default covers every kind except 5, so any unexpected kind is treated as a high-score
        // update built from the payload.
        switch (kind) {
            default:
                BestInRowsResultActivity resultActivity = (BestInRowsResultActivity) target;
                HighScore highScore = (HighScore) payload;
                new UpdateHighScoreDelegate(highScore, idToken, new se.callevan.takorkort.practice.HighScoreCallback()).doDelegate();
                break;
            case 5:
                MyFriendsActivity friendsActivity = (MyFriendsActivity) target;
                Friend friend = (Friend) payload;
                // The friend's user id and the new token are sent with the activity's own
                // callback, which receives the delegate's outcome.
                new AcceptFriendDelegate(friend.getUserID(), idToken, friendsActivity.callback).doDelegate();
                break;
        }

    }

    @Override
    public void onResult(Version[] versions) {
        LoginActivity activity = (LoginActivity) target;
        String token = (String) payload;
        // Builds a ContentSyncer from the activity and the token held in payload, then syncs the
        // received versions with it.
        ContentSyncer contentSyncer = new ContentSyncer(activity, activity, token);
        contentSyncer.syncVersions(versions);
    }
}
