/*
 * Supplies a string value either directly or as a task, and can refresh it.
 */
package app.async;

import com.google.android.gms.tasks.Task;

public interface AsyncStringSource {
    String getValue();
    Task<String> getValueAsync();
    void refresh();
}
