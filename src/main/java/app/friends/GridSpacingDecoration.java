/*
 * Adds an equal pixel margin around every RecyclerView item, taken either from a dimension
 * resource or given directly.
 */
package app.friends;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.takorkortlite.R;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int margin;

    public GridSpacingDecoration(Context context) {
        this.margin = context.getResources().getDimensionPixelSize(R.dimen.fb_grid_margin);
    }

    // Same spacing on all four sides of every item
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Margins add up between neighbours: with 8 px, adjacent items are 16 px apart while the
        // list edges get only 8 px.
        outRect.set(margin, margin, margin, margin);
    }

    public GridSpacingDecoration(int margin) {
        this.margin = margin;
    }

}
