/*
 * Page listener whose inherited callbacks are all empty, so page changes do nothing.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

public final class NoOpPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
}
