/*
 * Holds the scroll position and the page's maximum scroll from the moment it was posted. When it
 * runs, it checks them against the fragment's current theory and listener.
 */
package fragments;

import se.callevan.takorkortlite.R;

/**
 * Posted after each scroll of a theory page: once the page is scrolled to its end (within 10 px),
 * the theory is reported finished with y = -1.
 */
public final class ScrollRunnable implements Runnable {

    public final TheoryFragment.ScrollCallbackImpl callback;
    public final int top;
    public final int maxScroll;

    public ScrollRunnable(TheoryFragment.ScrollCallbackImpl callback, int top, int maxScroll) {
        this.callback = callback;
        this.top = top;
        this.maxScroll = maxScroll;
    }

    @Override
    public final void run() {
        TheoryFragment fragment = callback.fragment;
        // Returns early while the page has no theory or no listener, and while top is more than 10
        // short of maxScroll. For example, with maxScroll 500 it reports from top 490 on but not
        // at 489.
        if (fragment.theory == null || fragment.scrollStateListener == null || top < maxScroll - 10) {
            return;
        }
        // Since the page is already at its end here, atTop is true only when that end also lies
        // within the top threshold.
        boolean atTop = top <= fragment.getResources().getInteger(R.integer.theory_top_scrolly);
        fragment.scrollStateListener.onScrollChanged(-1, fragment.theory.getID(), true, atTop);
    }
}
