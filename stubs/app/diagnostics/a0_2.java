// Stand-in for the Facebook SDK's FacebookSdk (a = instance, a() = application context, b() = application id, d() = executor, j = context, n = a feature flag); the SDK is not served.
package app.diagnostics;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class a0_2 {
    public static final a0_2 a = new a0_2();
    public static Context j;
    public static boolean n;
    public static String applicationId;
    private static Executor executor;

    public static Context a() {
        return j;
    }

    public static String b() {
        return applicationId;
    }

    public static synchronized Executor d() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }
}
