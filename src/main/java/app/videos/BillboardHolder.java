/*
 * Wraps an inflated BillboardView as the row holder the video adapter creates for view type 2.
 */
package app.videos;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.takorkort.utils.layout.BillboardView;

public final class BillboardHolder extends RecyclerView.ViewHolder {

    public BillboardHolder(BillboardView billboardView) {
        super(billboardView);
    }
}
