/*
 * Spaces the rows in the video list. Every item gets dividerMargin on all four sides, and the
 * first item's top and the last item's bottom are replaced by the activity horizontal margin.
 */
package app.videos;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.takorkortlite.R;

public class VideoDividerDecoration extends RecyclerView.ItemDecoration {

    public int dividerMargin;
    public int horizontalMargin;

    public VideoDividerDecoration(Context context) {
        this.dividerMargin = context.getResources().getDimensionPixelSize(R.dimen.video_divider_margin);
        this.horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(dividerMargin, dividerMargin, dividerMargin, dividerMargin);
        if (parent.getAdapter() == null) return;
        // Add padding to the first and last position of the recyclerview
        if(parent.getChildAdapterPosition(view) == 0) outRect.top = horizontalMargin;
        // With five items, position 4 gets the bottom margin, and a single item gets both margins.
        // A detached view reports position -1, which equals count - 1 only when the adapter is
        // empty.
        if(parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() -1) outRect.bottom = horizontalMargin;
    }
}
