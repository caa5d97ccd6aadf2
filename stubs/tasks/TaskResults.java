// Stand-in name for gms Tasks.forResult (a finished task); hands on to the served class.
package tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class TaskResults {
    public static <T> Task<T> completed(T result) {
        return Tasks.forResult(result);
    }
}
