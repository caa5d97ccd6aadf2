/*
 * Runs one background step chosen at construction, meant for an executor: one of three content
 * syncs on a ContentSyncer, or recording a heartbeat on a Firebase heartbeat controller. The
 * caller must pair taskId with a target of the matching type.
 */
package app.ui;

import java.util.concurrent.Callable;

import se.callevan.takorkort.first.ContentSyncer;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatInfoStorage;

/**
 * taskId picks the step: ContentSyncer targets for 0 to 2, DefaultHeartBeatController otherwise.
 * Sync failures are swallowed and every path returns null.
 */
public final class ActivityTask implements Callable {
    // Selects which task call() runs.
    public final int taskId;
    /**
     * Cast at call time to ContentSyncer or DefaultHeartBeatController; the casts sit outside the
     * try blocks, so a mismatched target throws ClassCastException to the caller.
     */
    public final Object target;

    public ActivityTask(Object target, int taskId) {
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final Object call() {
        switch (this.taskId) {
            case 0:
                final ContentSyncer contentSyncer = (ContentSyncer) this.target;
                try {
                    contentSyncer.syncLessons();
                } catch (Exception e) {
                }
                return null;
            case 1:
                final ContentSyncer contentSyncer2 = (ContentSyncer) this.target;
                try {
                    contentSyncer2.syncWordLists();
                } catch (Exception e2) {
                }
                return null;
            case 2:
                final ContentSyncer contentSyncer3 = (ContentSyncer) this.target;
                try {
                    contentSyncer3.syncCheckLists();
                } catch (Exception e3) {
                }
                return null;
            default:
                final DefaultHeartBeatController heartbeatController = (DefaultHeartBeatController) this.target;
                // Locks the same monitor as BackgroundJob's heartbeat branch, so a new heartbeat
                // cannot be stored between that branch's read and its delete.
                synchronized (heartbeatController) {
                    HeartBeatInfoStorage heartbeatStorage = heartbeatController.storageProvider.get();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Records the current user agent together with the wall-clock time in
                    // milliseconds.
                    heartbeatStorage.storeHeartBeat(heartbeatController.userAgentProvider.get().getUserAgent(), currentTimeMillis);
                    return null;
                }
        }
    }
}
