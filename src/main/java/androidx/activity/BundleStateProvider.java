/*
 * A SavedStateProvider with two kinds of owner. Kind 0 writes a ComponentActivity's activity
 * result registry into a fresh Bundle. Every other kind returns whatever
 * SavedStateHandleValues.saveState produces for the owner.
 */
package androidx.activity;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandleValues;
import androidx.savedstate.SavedStateRegistry;

/**
 * Kind 0 saves ComponentActivity state; any other kind saves the values of a SavedStateHandle.
 */
public final class BundleStateProvider implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object owner;

    public BundleStateProvider(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Bundle saveState() {
        switch (this.kind) {
            // The Bundle is new on each call, so each save starts with no keys other than those
            // the registry writes.
            case 0:
                Bundle outState = new Bundle();
                ((ComponentActivity) this.owner).getActivityResultRegistry().onSaveInstanceState(outState);
                return outState;
            default:
                // Any kind other than 0, negative ones included, casts owner to
                // SavedStateHandleValues; an owner of another type fails here with a
                // ClassCastException.
                return SavedStateHandleValues.saveState((SavedStateHandleValues) this.owner);
        }
    }
}
