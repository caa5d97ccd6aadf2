/*
 * Weak handle on a view whose parallax changes are applied elsewhere; applyChanges only asks for a
 * redraw while the view is still reachable.
 */
package scroll;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * A view that moves with parallax; held weakly so a removed view can be collected.
 */
public class ParallaxTarget {

    public final WeakReference<View> viewRef;

    public ParallaxTarget(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    /** Redraws the view after its translation or alpha changed. */
    public void applyChanges() {
        View view = viewRef.get();
        // The reference is null once the view has been collected, and the call then does nothing.
        if (view != null) {
            view.invalidate();
        }
    }
}
