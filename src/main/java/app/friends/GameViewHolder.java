/*
 * Caches what one game row needs: the row view and the card found by id, date and time formatters
 * in the default locale, the midnight boundary that chooses between them, and the card corner
 * radius. The adapter writes cornerStyle on each bind, and the spacing decoration reads it back.
 */
package app.friends;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import se.callevan.takorkort.roadsigns.game.HighScoreRowView;
import se.callevan.takorkortlite.R;

public final class GameViewHolder extends RecyclerView.ViewHolder {
    public int cornerStyle;
    public float cornerRadius;
    public HighScoreRowView highScoreRow;
    public MaterialCardView card;
    public SimpleDateFormat dateFormat;
    public Date startOfToday;
    public SimpleDateFormat timeFormat;

    public GameViewHolder(View view) {
        super(view);
        this.highScoreRow = view.findViewById(R.id.highscore_row);
        this.card = view.findViewById(R.id.roadsigns_game_cardview);
        this.dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault());
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Midnight of the current day. The boundary is fixed when the holder is created and is not
        // refreshed on bind.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        this.startOfToday = calendar.getTime();
        // getDimension returns pixels as a float, the unit the ShapeAppearanceModel corner-size
        // setters take.
        this.cornerRadius = view.getContext().getResources().getDimension(R.dimen.card_radius);
    }
}
