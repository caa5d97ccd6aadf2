/*
 * Wraps one ContentSyncer call as a Callable: the constructor fixes the syncer and a step number,
 * and call() runs that single step, so each step can be started on its own.
 */
package app.ui;

import java.util.concurrent.Callable;

import se.callevan.takorkort.first.ContentSyncer;

/**
 * Runs one sync step chosen by taskId: 0 levels, 1 moments, 2 driving schools, any other exams.
 * Every step swallows its exceptions and returns null, like the other sync tasks.
 */
public final class SyncTask implements Callable {
    // Selects which task call() runs.
    public final int taskId;
    /**
     * The syncer whose step call() runs; it is passed in, not created here.
     */
    public final ContentSyncer contentSyncer;

    public SyncTask(ContentSyncer contentSyncer, int taskId) {
        this.taskId = taskId;
        this.contentSyncer = contentSyncer;
    }

    @Override
    public final Object call() {
        try {
            switch (taskId) {
                case 0:
                    contentSyncer.syncLevels();
                    break;
                case 1:
                    contentSyncer.syncMoments();
                    break;
                case 2:
                    contentSyncer.syncDrivingSchools();
                    break;
                default:
                    contentSyncer.syncExams();
                    break;
            }
        } catch (Exception e) {
        }
        // The result is always null, whether the step finished or threw.
        return null;
    }
}
