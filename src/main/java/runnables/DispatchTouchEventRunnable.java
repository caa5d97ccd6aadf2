/*
 * Wraps one dispatchTouchEvent call so that it can be posted and run later, for example on a later
 * looper pass.
 */
package runnables;

import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * Hands a touch event to a view group on a later pass of the looper.
 */
public final class DispatchTouchEventRunnable implements Runnable {

    public final int kind;
    public final ViewGroup viewGroup;
    public final MotionEvent event;

    public DispatchTouchEventRunnable(int kind, ViewGroup viewGroup, MotionEvent event) {
        this.kind = kind;
        this.viewGroup = viewGroup;
        this.event = event;
    }

    @Override
    public final void run() {
        // The event object given at construction is dispatched as is at the moment run executes.
        viewGroup.dispatchTouchEvent(event);
    }
}
