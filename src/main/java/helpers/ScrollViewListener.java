/*
 * Gets the new and old offsets in one call, so a listener can tell the direction from y minus
 * oldY.
 */
package helpers;

import se.callevan.takorkort.utils.ScrollViewExtended;

/**
 * Told when a ScrollViewExtended scrolls.
 */
public interface ScrollViewListener {

    void onScrollChanged(ScrollViewExtended scrollView, int x, int y, int oldX, int oldY);
}
