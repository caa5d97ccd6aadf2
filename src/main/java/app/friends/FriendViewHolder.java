/*
 * Row holder for a friend list that finds its text, badge and image views once. It forwards taps
 * and long presses on the whole row to one FriendItemClickListener, with the row's adapter
 * position and a long-press flag.
 */
package app.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import se.callevan.takorkort.backend.models.friend.FriendItemClickListener;
import se.callevan.takorkortlite.R;

public final class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public TextView nameText;
    public TextView infoBadge;
    public TextView badge;
    public ImageView profileImage;
    public final FriendItemClickListener listener;

    public FriendViewHolder(View itemView, FriendItemClickListener listener) {
        super(itemView);
        nameText = itemView.findViewById(R.id.text);
        infoBadge = itemView.findViewById(R.id.info_badge);
        badge = itemView.findViewById(R.id.badge);
        profileImage = itemView.findViewById(R.id.profile_pic);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time, so it follows inserts and moves, but during a
        // removal RecyclerView may report NO_POSITION (-1).
        listener.onFriendItemClick(getAbsoluteAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View view) {
        listener.onFriendItemClick(getAbsoluteAdapterPosition(), true);
        // Returning true consumes the long press, so lifting the finger delivers no normal click.
        return true;
    }


}
