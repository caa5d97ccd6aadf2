/*
 * Adds space below rows based on the holder's last bound state. Game rows with corner style 0 or 1
 * get a divider-height gap, while other game rows and non-game rows get none. The final item
 * instead gets a bottom margin.
 */
package app.friends;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.takorkortlite.R;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public int dividerHeight;
    public int horizontalMargin;

    public ItemSpacingDecoration(Context context) {
        this.horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        this.dividerHeight = context.getResources().getDimensionPixelSize(R.dimen.card_divide);
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
        if (!(holder instanceof GameViewHolder) || ((GameViewHolder) holder).cornerStyle >= 2) {
            rect.set(0, 0, 0, 0);
        } else {
            rect.set(0, 0, 0, this.dividerHeight);
        }
        if (recyclerView.getAdapter() == null) {
            return;
        }
        // The last position's bottom offset replaces the divider rather than adding to it, so a
        // last row of style 0 gets horizontalMargin instead of dividerHeight.
        if (recyclerView.getChildAdapterPosition(view) == recyclerView.getAdapter().getItemCount() - 1) {
            rect.bottom = this.horizontalMargin;
        }
    }
}
