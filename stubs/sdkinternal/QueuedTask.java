// Stand-in for a Facebook SDK work-queue item: process runs its work once.
package sdkinternal;

public class QueuedTask {
    public final Runnable work;
    public boolean done;

    public QueuedTask(Runnable work) {
        this.work = work;
    }

    public static void process(QueuedTask task) {
        if (!task.done) {
            task.done = true;
            task.work.run();
        }
    }
}
