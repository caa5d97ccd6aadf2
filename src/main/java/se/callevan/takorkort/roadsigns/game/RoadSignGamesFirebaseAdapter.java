/*
 * Lists leaderboard HighScore entries as cards, reading its backing list from the end so that a
 * reversed list shows in its original order. Each row gets a rank from its position, plus the
 * name, best points, profile image and a time subtitle. The first card rounds its top corners with
 * the given radius. The start of today is taken once, in the constructor, and decides whether a
 * time shows alone or with its date.
 */
package se.callevan.takorkort.roadsigns.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkortlite.R;

public class RoadSignGamesFirebaseAdapter extends ArrayAdapter<HighScore> {

    public static final String TAG = RoadSignGamesFirebaseAdapter.class.getSimpleName();

    /**
     * Caches the card and row views in the row's tag, so recycled rows skip findViewById.
     */
    private static class HighScoreViewHolder {
        public MaterialCardView cardView;
        public HighScoreRowView rowView;
    }

    private final float radius;

    private final DateFormat mDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
    private final DateFormat mTodayDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    /**
     * Local midnight at construction time; entries at or after it count as today.
     */
    private final Date mToday;

    public RoadSignGamesFirebaseAdapter(Context context, List<HighScore> items, float cornerRadius) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super(context, 0, items);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        mToday = calendar.getTime();

        this.radius = cornerRadius;
    }

    @Override
    public HighScore getItem(int position) {
        // Reads back to front: with 3 items, position 0 returns index 2 and position 2 returns
        // index 0.
        return super.getItem(getCount() - (position + 1));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HighScoreViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_roadsign_score, parent, false);
            holder = new HighScoreViewHolder();

            holder.cardView = convertView.findViewById(R.id.roadsigns_game_cardview);
            holder.rowView = convertView.findViewById(R.id.highscore_row);

            convertView.setTag(holder);
        } else {
            holder = (HighScoreViewHolder) convertView.getTag();
        }

        // The first row gets the card radius, the other rows are reshaped without it
        if (position == 0) {
            // Both branches build from the card's current shape and set its corners, because a
            // recycled view may carry the shape from the other branch.
            ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(holder.cardView.getShapeAppearanceModel());
            builder.setTopLeftCornerSize(radius);
            builder.setTopRightCornerSize(radius);
            builder.setBottomRightCornerSize(1.0f);
            builder.setBottomLeftCornerSize(1.0f);
            holder.cardView.setShapeAppearanceModel(builder.build());
        } else {
            ShapeAppearanceModel.Builder builder = new ShapeAppearanceModel.Builder(holder.cardView.getShapeAppearanceModel());
            builder.setAllCornerSizes(0.0f);
            holder.cardView.setShapeAppearanceModel(builder.build());
        }

        HighScore highScore = getItem(position);

        // The rank shown is position + 1, not a rank stored on the entry.
        holder.rowView.setTitle(getContext().getResources().getString(R.string.title_position, position + 1, highScore.getName()));
        holder.rowView.setPoints(highScore.getBestPoints());
        holder.rowView.setIcon(highScore.getProfileImage());

        //If bestPointsAt exists, show that one!
        if (highScore.getBestPointsAt() != null) {
            // This overwrites the entry's own updatedAt, so later reads of updatedAt on the same
            // entry return bestPointsAt.
            highScore.setUpdatedAt(highScore.getBestPointsAt());
        }

        if (highScore.getUpdatedAt() != null) {
            // Dates before midnight show month/day/year and time; today's show only hours and
            // minutes inside the latest_today text, both in the default locale.
            if (highScore.getUpdatedAt().before(mToday)) {
                holder.rowView.setSubTitle(mDateFormat.format(highScore.getUpdatedAt()));
            } else {
                holder.rowView.setSubTitle(getContext().getString(R.string.latest_today, mTodayDateFormat.format(highScore.getUpdatedAt())));
            }
        }

        return convertView;
    }
}
