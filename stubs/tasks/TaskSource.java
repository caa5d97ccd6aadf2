// Stand-in name for gms TaskCompletionSource (d = trySetResult); hands on to the served class.
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskSource<T> extends TaskCompletionSource<T> {
    public void d(T result) {
        trySetResult(result);
    }
}
