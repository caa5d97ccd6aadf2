// Stand-in for the library helper that binds a service with an executor (t; Context.bindService with an Executor, API 29+).
package androidx.appcompat.widget;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.concurrent.Executor;

public class y_2 {
    public static boolean t(int flags, Context context, Intent intent, ServiceConnection connection, Executor executor) {
        return context.bindService(intent, flags, executor, connection);
    }
}
