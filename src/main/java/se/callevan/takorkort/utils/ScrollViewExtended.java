/*
 * A ScrollView subclass whose three constructors and scroll-change callback pass straight through
 * to ScrollView, so it scrolls and lays out exactly like the platform widget. Its onScrollChanged
 * is final, so subclasses cannot hook into scroll events through it.
 */
package se.callevan.takorkort.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import helpers.ScrollViewListener;

public class ScrollViewExtended extends ScrollView {
  public ScrollViewExtended(Context context) {
    super(context);
  }

  public ScrollViewExtended(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public ScrollViewExtended(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setScrollViewListener(ScrollViewListener scrollViewListener) {}

  @Override
  public final void onScrollChanged(int x, int y, int oldX, int oldY) {
    super.onScrollChanged(x, y, oldX, oldY);
  }
}
