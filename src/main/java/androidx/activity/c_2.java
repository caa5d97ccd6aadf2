package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.x_2;
import androidx.savedstate.SavedStateRegistry;

/**
 * Kind 0 saves ComponentActivity state; any other kind saves x_2 state.
 */
public final class c_2 implements SavedStateRegistry.SavedStateProvider {
    public final int a;
    public final Object b;

    public c_2(Object owner, int kind) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final Bundle saveState() {
        switch (this.a) {
            case 0:
                Bundle outState = new Bundle();
                ((ComponentActivity) this.b).getActivityResultRegistry().onSaveInstanceState(outState);
                return outState;
            default:
                return x_2.a((x_2) this.b);
        }
    }
}
