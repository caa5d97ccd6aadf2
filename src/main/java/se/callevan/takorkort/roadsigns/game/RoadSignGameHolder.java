/*
 * A bare RecyclerView holder that only wraps its item view, with no added fields.
 */
package se.callevan.takorkort.roadsigns.game;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RoadSignGameHolder
extends RecyclerView.ViewHolder {
    public RoadSignGameHolder(View view) {
        super(view);
    }
}
