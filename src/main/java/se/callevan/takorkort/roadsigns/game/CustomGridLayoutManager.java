/*
 * A GridLayoutManager with vertical scrolling switched off, so drags inside the options grid never
 * scroll it.
 */
package se.callevan.takorkort.roadsigns.game;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Grid of a round's options; the four options always fit, so the grid does not scroll.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
