// Stand-in for Firebase Messaging's ProxyNotificationInitializer.setEnableProxyNotification body: records the choice in the messaging preferences and finishes the task.
package app.cache;

import android.content.Context;

import com.google.android.gms.tasks.TaskCompletionSource;

public class DelegationSetupTask implements Runnable {
    public final Context context;
    public final boolean enabled;
    public final TaskCompletionSource taskSource;

    public DelegationSetupTask(Context context, boolean enabled, TaskCompletionSource taskSource) {
        this.context = context;
        this.enabled = enabled;
        this.taskSource = taskSource;
    }

    @Override
    public void run() {
        // Only writes the preferences and completes the task, whereas Firebase Messaging's
        // initializer also sets or clears the app's notification delegate through
        // NotificationManager.
        context.getSharedPreferences("com.google.firebase.messaging", 0).edit()
                .putBoolean("proxy_notification_initialized", true)
                .putBoolean("proxy_notification_enabled", enabled).apply();
        taskSource.trySetResult(null);
    }
}
