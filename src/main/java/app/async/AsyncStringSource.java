package app.async;

import tasks.Task;

public interface AsyncStringSource {
    String getValue();
    Task<String> getValueAsync();
    void refresh();
}
