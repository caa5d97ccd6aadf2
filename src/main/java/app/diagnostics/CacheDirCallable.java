package app.diagnostics;

import android.content.Context;

import com.facebook.FacebookSdk;

import java.util.concurrent.Callable;

public final class CacheDirCallable implements Callable
{
    @Override
    public final Object call()
    {
        Context context = FacebookSdk.applicationContext;
        // Without an application context, Intrinsics.throwUninitializedPropertyAccessException is
        // called, and the throw null after it raises NullPointerException if control returns.
        if(context != null) {
            return context.getCacheDir();
        } else {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
            throw null;
        }
    }
}
