package app.schools;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import se.callevan.takorkortlite.R;

/**
 * Item decoration for margin in RecyclerView
 */
public final class MarginDecoration extends RecyclerView.ItemDecoration {
    /**
     * The margin to set
     */
    public int margin;

    /**
     * The divider drawn below each row, and the list orientation
     */
    public Drawable divider;
    public int orientation = RecyclerView.VERTICAL;

    /**
     * Main constructor
     *
     * @param context The context
     */
    public MarginDecoration(FragmentActivity context) {

        // Fetch margin
        this.margin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Fetch and set drawable
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.linearlayout_divider_w_padding);
        // Failing here at construction means the offsets below have a divider to measure.
        if (divider == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        /* Set the offsets for the divider */
        if (this.divider == null) {
            outRect.set(0, 0, 0, 0);

        } else {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());

            } else {
                outRect.set(0, 0, this.divider.getIntrinsicWidth(), 0);
            }
        }

        /* Return if we don't have an adapter just yet */
        if (parent.getAdapter() == null) {
            // Without an adapter there is no item count to find the last row, so only the divider
            // offset applies.
            return;
        }

        /* Add margin at the top and bottom */
        if (parent.getChildAdapterPosition(view) == 0) {
            /* Add margin to top */
            outRect.top = margin;
        }

        // The top and bottom margins overwrite the divider offset on that edge. A list with a
        // single item gets both margins.
        if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            /* Add margin to bottom */
            outRect.bottom = margin;
        }
    }
}
