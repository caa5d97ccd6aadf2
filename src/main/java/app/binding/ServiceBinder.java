/*
 * Binds and unbinds Android services through one shared, lazily created instance. Connections that
 * are not zzs are tracked in a concurrent map while their bind is in effect, which lets
 * unbindService tell them apart. Both bind entry points go through bindServiceWithExecutor. That
 * method first refuses stopped target packages, then binds with an executor (API 29 and up, when
 * one is given) or with the plain overload.
 */
package app.binding;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.zzs;
import com.google.android.gms.common.wrappers.Wrappers;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

public class ServiceBinder {

    /**
     * Written once under the lock and read without it; volatile makes the fully built object
     * visible to threads that skip the lock in getInstance.
     */
    @Nullable
    public static volatile ServiceBinder instance = null;
    public final static Object lock = new Object();
    /**
     * Each key maps to itself. An entry is added before a bind attempt and removed again if that
     * bind fails, so it stays only after a successful bind.
     */
    public ConcurrentHashMap<ServiceConnection, ServiceConnection> connections = new ConcurrentHashMap<>();

    public static ServiceBinder getInstance() {
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // saw null from each creating an instance.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ServiceBinder();
                }
            }
        }

        ServiceBinder binder = instance;

        Preconditions.checkNotNull(binder);

        return binder;
    }

    public final boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        // No executor is passed, so this always ends in the bindService(intent, connection, flags)
        // overload.
        return bindServiceWithExecutor(context, context.getClass().getName(), intent, serviceConnection, flags, null);
    }

    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        // zzs connections (gms common's own) and connections not held in the map are unbound
        // directly. Errors from unbinding something that was never bound are ignored.
        if ((serviceConnection instanceof zzs) || !connections.containsKey(serviceConnection)) {
            try {
                context.unbindService(serviceConnection);

                return;
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                return;
            }
        }

        // The map value is the connection itself. The finally drops the entry even when unbinding
        // throws something not caught here.
        try {
            try {
                context.unbindService(connections.get(serviceConnection));
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException illegalArgumentException) {
            }
        } finally {
            connections.remove(serviceConnection);
        }
    }

    public final boolean bindServiceWithExecutor(Context context, String name, Intent intent, ServiceConnection serviceConnection, int flags, @Nullable Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // Binding is refused and false returned when the target package is stopped. A missing
                // package does not block the bind.
                if ((Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    return false;
                }
            } catch (PackageManager.NameNotFoundException unused) {
            }
        }

        // Lowered below API 29 because the executor overload of Context.bindService exists only
        // from API 29.
        boolean canUseExecutor = true;
        if (serviceConnection instanceof zzs) {
            canUseExecutor = Build.VERSION.SDK_INT >= 29; 
            if (!canUseExecutor || executor == null) {
                return context.bindService(intent, serviceConnection, flags);
            } else {
                return context.bindService(intent, flags, executor, serviceConnection);
            }
        } else {
            // putIfAbsent keeps any earlier entry; existing is non-null when an equal connection
            // is already tracked.
            ServiceConnection existing = this.connections.putIfAbsent(serviceConnection, serviceConnection);
            if (existing != null && serviceConnection != existing) {
                String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, name, intent.getAction());
            }

            boolean bindServiceResult = false;
            try {
                if (Build.VERSION.SDK_INT < 29) {
                    canUseExecutor = false;
                }

                if (canUseExecutor && executor != null) {
                    bindServiceResult = context.bindService(intent, flags, executor, serviceConnection);
                } else {
                    bindServiceResult = context.bindService(intent, serviceConnection, flags);
                }
            } finally {
                // A false result or a thrown exception leaves bindServiceResult false, so the
                // entry is removed; remove(key, value) drops it only while it still maps to this
                // connection.
                if (!bindServiceResult) {
                    this.connections.remove(serviceConnection, serviceConnection);
                }
            }

            return bindServiceResult;
        }

    }

}
