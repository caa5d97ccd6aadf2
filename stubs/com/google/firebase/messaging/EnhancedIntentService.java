// Stand-in for Firebase Messaging's EnhancedIntentService: finishTask is the lambda that finishes an intent once its task completes.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.gms.tasks.Task;

public abstract class EnhancedIntentService extends Service {
    public int runningTasks;

    public static void finishTask(EnhancedIntentService service, Intent intent, Task task) {
        synchronized (service) {
            service.runningTasks--;
            // Stops with plain stopSelf(), whereas Firebase Messaging stops only for the last
            // start id.
            if (service.runningTasks <= 0) {
                service.stopSelf();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
