/*
 * Gathers small callbacks from several libraries into one class, so that a single object can be
 * handed to whichever API wants a callback. The int kind set at construction picks the body inside
 * apply, execute and onResult. onSuccess, onCompleted, onComplete and then always cast target to
 * one fixed type. Each method casts the captured target, and often the input, to the type its role
 * expects. Nothing is mutated on the instance; every effect goes to the target, the database or
 * the library being called.
 */
package app.diagnostics;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.crashlytics.internal.common.Utils;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.Store;
import com.google.firebase.messaging.TopicsSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import se.callevan.takorkort.MainActivity;
import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.delegates.implementations.CreateFriendDelegate;
import se.callevan.takorkort.backend.delegates.implementations.DeleteGameDelegate;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.game.GameActivity;
import se.callevan.takorkort.game.GameExitCallback;
import se.callevan.takorkort.game.friends.FindFriendsActivity;

/**
 * Each instance serves one role only: the constructor pairs a captured object with a kind, and
 * whichever interface method the caller invokes casts target to the type that role expects. A
 * target of the wrong type for the invoked method fails with ClassCastException at its first cast.
 */
public final class CallbackDispatcher
        implements FeatureManager.Callback, SynchronizationGuard.CriticalSection, SQLiteEventStore.Function,
                   com.google.android.gms.tasks.Continuation, com.google.android.gms.tasks.OnSuccessListener, UserManager.CompleteListener, AuthCallback
{
    // Selects which callback body runs; target holds that body's captured object.
    public final int kind;
    public final Object target;

    /**
     * The arguments come as target then kind, the reverse of the field order. Both fields are
     * final, so an instance keeps its role for life.
     */
    public CallbackDispatcher(Object target, int kind)
    {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Two shapes of input: kind 4 receives an SQLiteDatabase and runs two statements, while every
     * other kind receives a Cursor and fills the map held in target. Both return null, so callers
     * get any result through the map or the database and not the return value.
     */
    @Override
    public final Object apply(Object input)
    {
        // Only kind 4 clears log_event_dropped and stamps last_metrics_upload_ms with
        // store.wallClock.getTime(). Every other kind reads target as a Map and input as a Cursor.
        switch (kind)
        {
        case 4:
            SQLiteEventStore store = (SQLiteEventStore) target;
            SQLiteDatabase database = (SQLiteDatabase) input;
            // The delete runs before the timestamp update on the same database handle, so the
            // dropped-event rows are cleared and the upload time is recorded in one call.
            database.compileStatement("DELETE FROM log_event_dropped").execute();
            // The wall-clock value is joined straight into the SQL text. For example, a time of
            // 1700 gives "UPDATE global_log_event_state SET last_metrics_upload_ms=1700".
            database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.wallClock.getTime()).execute();
            return null;
        default:
            Map map = (Map) target;
            Cursor cursor = (Cursor) input;
            com.google.android.datatransport.Encoding protobufEncoding = SQLiteEventStore.PROTOBUF_ENCODING;
            // Column 0 is the grouping key, and columns 1 and 2 become one Metadata entry. Rows
            // (7,a,b) and (7,c,d) give the map {7 -> {(a,b),(c,d)}}. Whether two equal pairs merge
            // depends on Metadata's equals.
            while (cursor.moveToNext())
            {
                long key = cursor.getLong(0);
                Set set = (Set) map.get(Long.valueOf(key));
                // The set is created the first time a key is seen, so this loop never puts an
                // empty set in the map. Later rows with the same key add to the set already
                // stored.
                if (set == null)
                {
                    set = new HashSet();
                    map.put(Long.valueOf(key), set);
                }
                set.add(new SQLiteEventStore.Metadata(cursor.getString(1), cursor.getString(2)));
            }
            return null;
        }
    }

    /**
     * Kind 1 hands back the store's loaded metrics as the result. Every other kind works only by
     * side effect on the scheduler.
     */
    @Override
    public final Object execute()
    {
        // Kind 1 returns metricsStore.loadClientMetrics(). Any other kind calls
        // initializer.scheduler.schedule(context, 1) for each element of
        // initializer.store.loadActiveContexts() and returns null.
        switch (kind)
        {
        case 1:
            ClientHealthMetricsStore metricsStore = (ClientHealthMetricsStore) target;
            return metricsStore.loadClientMetrics();
        default:
            WorkInitializer initializer = (WorkInitializer) target;
            // The same value 1 is passed for every active context, whatever its state. An empty
            // list schedules nothing.
            for (com.google.android.datatransport.runtime.TransportContext context : initializer.store.loadActiveContexts())
                initializer.scheduler.schedule(context, 1);
            return null;
        }
    }

    /**
     * Ignores kind: target is always the FirebaseMessaging instance and input the TopicsSubscriber
     * that a successful task produced.
     */
    @Override
    public final void onSuccess(Object input)
    {
        FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
        TopicsSubscriber subscriber = (TopicsSubscriber) input;
        Store messagingShared = FirebaseMessaging.store;
        FirebaseMessaging.AutoInit autoInit = firebaseMessaging.autoInit;
        boolean autoInitEnabled;
        // The flag is read under autoInit's lock after autoInit.initialize(). A null flag means no
        // explicit setting, so firebaseMessaging.firebaseApp.isDataCollectionDefaultEnabled()
        // decides instead.
        synchronized (autoInit)
        {
            // initialize() runs under the same lock as the read, so the flag seen here is the one
            // it leaves in place.
            autoInit.initialize();
            Boolean enabledFlag = autoInit.autoInitEnabled;
            if (enabledFlag != null)
                autoInitEnabled = enabledFlag;
            else
                autoInitEnabled = firebaseMessaging.firebaseApp.isDataCollectionDefaultEnabled();
        }
        // Runs only when enabled and subscriber.store.getNextTopicOperation() is non-null.
        // syncScheduledOrRunning is read under the subscriber's lock, and
        // syncWithDelaySecondsInternal(0L) is called only while it is false.
        if (autoInitEnabled && (subscriber.store.getNextTopicOperation() != null))
        {
            boolean syncing;
            synchronized (subscriber)
            {
                syncing = subscriber.syncScheduledOrRunning;
            }
            if (!syncing)
                subscriber.syncWithDelaySecondsInternal(0L);
        }
    }

    /**
     * Ignores kind. Here target is the name used to build the error report.
     */
    @Override
    public final void onCompleted(boolean enabled)
    {
        String reportName = (String) target;
        // Does nothing when enabled is false. Any exception while building or writing the report is
        // swallowed, and a report is passed on only when both errorMessage and timestamp are
        // non-null.
        if (enabled) {
            try {
                // The report is built from the name. Only when both checked fields were filled is
                // its text written to report.filename.
                ErrorReportData report = new ErrorReportData(reportName);
                if (report.errorMessage != null && report.timestamp != null) {
                    InstrumentUtility.writeFile(report.filename, report.toString());
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Ignores kind. An empty token leaves the stored preferences untouched, and a null token
     * throws NullPointerException at isEmpty. The expiry date is stored before the token itself.
     */
    @Override
    public final void onComplete(String token, Date date)
    {
        MainActivity mainActivity = (MainActivity) target;
        if(!(token.isEmpty())){
            mainActivity.preferencesHelper.putTokenExpireDate(date);
            mainActivity.preferencesHelper.putAuthToken(token);
        }
    }

    /**
     * Kind 10 deletes the current game, kind 9 uploads one progress record, and every other kind
     * sends a friend request. In each case the received string is passed on as the first or second
     * argument.
     */
    @Override
    public final void onResult(String string)
    {
        switch (kind)
        {
        case 10:
            GameActivity gameActivity = (GameActivity) target;
            // The game's id and the received string go to DeleteGameDelegate, and GameExitCallback
            // receives the activity so the result can reach it.
            DeleteGameDelegate deleteGameDelegate = new DeleteGameDelegate(gameActivity.game.getID(), string, new GameExitCallback(gameActivity));
            deleteGameDelegate.doDelegate();
            break;
        default:
            FindFriendsActivity findFriendsActivity = (FindFriendsActivity) target;
            // The received string is sent with the current user's id and the literal "REQUEST".
            CreateFriendDelegate createFriendDelegate = new CreateFriendDelegate(string, findFriendsActivity.currentUser.getUserID(), "REQUEST", new FindFriendsActivity.FriendRequestCallback(findFriendsActivity));
            createFriendDelegate.doDelegate();
            break;
        // The default label sits before case 9, but Java matches labels by value, so kind 9 still
        // lands here. Each branch ends in break, so none falls into the next.
        case 9:
            ProgressReq progressReq = (ProgressReq) target;
            // The single ProgressReq is wrapped in a one-element list for AppProgress, then sent
            // with the received string through AppProgressRequest.
            ArrayList<ProgressReq> progressUpload = new ArrayList<>();
            progressUpload.add(progressReq);
            AppProgress appProgress = new AppProgress(progressUpload);
            AppProgressRequest appProgressRequest = new AppProgressRequest(string, appProgress);
            appProgressRequest.execute();
            break;

        }
    }

    /**
     * Ignores kind and forwards the task's outcome into the TaskCompletionSource held in target.
     */
    @Override
    public final Object then(com.google.android.gms.tasks.Task task)
    {
        com.google.android.gms.tasks.TaskCompletionSource completion = (com.google.android.gms.tasks.TaskCompletionSource) target;
        ExecutorService executor = Utils.TASK_CONTINUATION_EXECUTOR_SERVICE;
        if (task.isSuccessful())
        {
            // trySetResult leaves an already completed source as it is. setException on a
            // completed source throws IllegalStateException.
            completion.trySetResult(task.getResult());
        }
        else
        {
            Exception exception = task.getException();
            // A failed task must carry an exception. A null one makes requireNonNull throw
            // NullPointerException before completion is touched.
            Objects.requireNonNull(exception);
            completion.setException(exception);
        }
        // Returns null, so a task chained from this continuation carries a null result. The real
        // outcome goes through completion.
        return null;
    }
}
