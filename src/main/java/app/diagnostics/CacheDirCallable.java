package app.diagnostics;

import android.content.Context;

import java.util.concurrent.Callable;

import app.diagnostics.a0_2;

public final class CacheDirCallable implements Callable
{
    @Override
    public final Object call()
    {
        Context context = a0_2.j;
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
