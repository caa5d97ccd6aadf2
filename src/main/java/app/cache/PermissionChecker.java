/*
 * Process-wide holder that caches whether the app or its caller holds the network-state and
 * wake-lock permissions. getInstance lazily creates the shared instance, and each check asks the
 * Context only on its first call, then returns the stored Boolean.
 */
package app.cache;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayDeque;

public final class PermissionChecker {
    public static PermissionChecker instance;
    public String cachedName = null;
    /**
     * For both permission flags, null means not yet checked, so the first call decides the value
     * for the rest of the instance's life.
     */
    public Boolean wakeLockGranted = null;
    public Boolean networkStateGranted = null;
    public final ArrayDeque pendingQueue = new ArrayDeque<>();

    public static synchronized PermissionChecker getInstance() {
        if (instance == null) {
            instance = new PermissionChecker();
        }
        return instance;
    }

    public final boolean hasAccessNetworkStatePermission(Context context) {
        // The answer is stored once and never rechecked, even if the permission later changes.
        if (networkStateGranted == null) {
            networkStateGranted = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED;
        }
        return networkStateGranted;
    }

    public final boolean hasWakeLockPermission(Context context) {
        if (wakeLockGranted == null) {
            wakeLockGranted = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == PackageManager.PERMISSION_GRANTED;
        }
        return wakeLockGranted;
    }
}
