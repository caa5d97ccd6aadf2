// Stand-in for Firebase Messaging's ProxyNotificationInitializer.setEnableProxyNotification body: records the choice in the messaging preferences and finishes the task.
package app.cache;

import android.content.Context;

import tasks.TaskSource;

public class DelegationSetupTask implements Runnable {
    public final Context context;
    public final boolean enabled;
    public final TaskSource taskSource;

    public DelegationSetupTask(Context context, boolean enabled, TaskSource taskSource) {
        this.context = context;
        this.enabled = enabled;
        this.taskSource = taskSource;
    }

    @Override
    public void run() {
        context.getSharedPreferences("com.google.firebase.messaging", 0).edit()
                .putBoolean("proxy_notification_initialized", true)
                .putBoolean("proxy_notification_enabled", enabled).apply();
        taskSource.d(null);
    }
}
