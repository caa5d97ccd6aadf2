/*
 * View holder for one road sign item in the game's RecyclerView. It looks up the sign image, its
 * container view and the points label once when the item view is bound to the holder, and keeps
 * the item's context.
 */
package se.callevan.takorkort.roadsigns.game;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.takorkortlite.R;

public class RoadSignHolder extends RecyclerView.ViewHolder {

    public ImageView imageRoadSign;
    public View view;
    public TextView pointsAdded;
    public Context context;

    public RoadSignHolder(View itemView) {
        super(itemView);


        context = itemView.getContext();

        imageRoadSign = itemView.findViewById(R.id.img_roadsign);
        view = itemView.findViewById(R.id.holder_roadsign_game);
        pointsAdded = itemView.findViewById(R.id.points_added);

    }
}
