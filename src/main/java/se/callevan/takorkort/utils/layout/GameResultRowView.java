/*
 * Builds a horizontal row of result icons, one for each child image in the inflated row layout.
 * The list constructor inflates through initialize, then gives each child ImageView an icon and
 * tint chosen by the status of the matching Result. The context-only constructor leaves the
 * inflated images as the layout defines them.
 */
package se.callevan.takorkort.utils.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.compat.ColorCompat;

import java.util.List;

import se.callevan.takorkort.backend.models.game.Result;
import se.callevan.takorkortlite.R;

public class GameResultRowView extends LinearLayout {
    public GameResultRowView(Context context) {
        super(context, null, 0);
        initialize(context);
    }

    public GameResultRowView(Context context, List<Result> results) {
        super(context, null, 0);
        initialize(context);
        // Each child image shows the status of the result at the same position
        for (int i=0; i<getChildCount(); i++) {
            // The list must hold at least as many results as the row has children, because get(i)
            // is indexed by child count. A status outside -1 to 2 matches no case and leaves that
            // child unchanged.
            switch (results.get(i).getStatus()) {
                case 0:
                    ((ImageView) getChildAt(i)).setImageResource(R.drawable.ic_clear_white_24dp);
                    ((ImageView) getChildAt(i)).setColorFilter(ColorCompat.getColor(context, R.color.main_red));
                    break;
                case 1:
                    ((ImageView) getChildAt(i)).setImageResource(R.drawable.ic_check_white_24dp);
                    ((ImageView) getChildAt(i)).setColorFilter(ColorCompat.getColor(context, R.color.main_green));
                    break;
                case 2:
                    ((ImageView) getChildAt(i)).setImageResource(R.drawable.ic_timer_white_24dp);
                    ((ImageView) getChildAt(i)).setColorFilter(ColorCompat.getColor(context, R.color.text_gray_light));
                    break;
                case -1:
                    ((ImageView) getChildAt(i)).setImageResource(R.drawable.ic_panorama_fish_eye_black_24dp);
                    ((ImageView) getChildAt(i)).setColorFilter(ColorCompat.getColor(context, R.color.main_separator));
                    break;
            }
        }
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.row_game_result, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(0,20,0,20);
        // The children's layout weights are measured against this fixed sum of 5, whatever the
        // list length.
        setWeightSum(5);
    }
}
