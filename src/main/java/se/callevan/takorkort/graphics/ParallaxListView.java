/*
 * ListView that installs a ParallaxScrollListener as its real scroll listener in both constructors
 * and keeps it in place when other code sets a listener.
 */
package se.callevan.takorkort.graphics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import scroll.ParallaxScrollListener;

public class ParallaxListView extends ListView {

    public ParallaxScrollListener parallaxListener;

    public ParallaxListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        parallaxListener = new ParallaxScrollListener(context, attrs, this);
        // super is called because the override below would only store the listener as its own
        // delegate instead of registering it.
        super.setOnScrollListener(parallaxListener);
    }

    public ParallaxListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        parallaxListener = new ParallaxScrollListener(context, attrs, this);
        super.setOnScrollListener(parallaxListener);
    }

    /**
     * Stores the caller's listener as the parallax listener's delegate rather than replacing the
     * parallax listener.
     */
    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        parallaxListener.delegate = listener;
    }

}
