/*
 * Holds the views of one word-game row: the tapped background view, the word text and the points
 * text that the adapter fills after a tap.
 */
package se.callevan.takorkort.roadsigns.game.words;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.takorkortlite.R;

public class WordHolder extends RecyclerView.ViewHolder {

    public Context context;
    /**
     * Points to the inner holder_roadsign_game view, not the row root, so background changes and
     * click listeners apply to that inner view.
     */
    public View view;
    public TextView word;
    public TextView pointsAdded;

    public WordHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        word = itemView.findViewById(R.id.word);
        view = itemView.findViewById(R.id.holder_roadsign_game);
        pointsAdded = itemView.findViewById(R.id.points_added);
    }
}
