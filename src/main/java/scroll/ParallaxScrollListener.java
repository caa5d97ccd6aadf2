/*
 * Scroll listener for a ListView that gives its top row a parallax effect. While item 0 is on
 * screen, that row's translationY is set to a fraction of how far it has scrolled off. The speed
 * factor comes from styled attributes. Both scroll callbacks are then forwarded to an optional
 * delegate.
 */
package scroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import se.callevan.takorkortlite.R;

/**
 * Moves the first row of a list slower than the list while it scrolls off, then hands the
 * scroll on to the delegate.
 */
public class ParallaxScrollListener implements AbsListView.OnScrollListener {

    public final ListView listView;
    public final float speedFactor;
    /**
     * Optional; when null, nothing is forwarded.
     */
    public AbsListView.OnScrollListener delegate;

    public ParallaxScrollListener(Context context, AttributeSet attrs, ListView listView) {
        this.listView = listView;
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ParallaxScrollView);
        // The default is 1.9 when the attribute is not set. A larger factor leaves the row closer
        // to the list's own motion.
        this.speedFactor = attributes.getFloat(R.styleable.ParallaxScrollView_parallaxSpeedFactor, 1.9f);
        // The TypedArray must be recycled once its values are read.
        attributes.recycle();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (delegate != null) {
            delegate.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This applies only while item 0 is the first visible item; the last translation is left
        // in place once it scrolls out.
        if (firstVisibleItem == 0 && view.getChildCount() > 0) {
            View first = view.getChildAt(0);
            // For example, a row top of -190 px with factor 1.9 gives translationY 100, so the row
            // has moved up only 90 px on screen.
            first.setTranslationY(-first.getTop() / speedFactor);
        }
        if (delegate != null) {
            delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
