/*
 * Feeds a RecyclerView with friend rows. onCreateViewHolder inflates fbuser_item into a
 * FriendViewHolder that shares one click listener, and onBindViewHolder fills the image, name and
 * badges for one position. The logged-in user id given at construction decides which request badge
 * and label each row shows. addItems and clear replace the whole backing list and trigger a full
 * redraw.
 */
package se.callevan.takorkort.backend.models.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.friends.FriendViewHolder;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkortlite.R;

public class FriendsAdapter extends RecyclerView.Adapter<FriendViewHolder> {
    private final FriendItemClickListener mClickListener;
    private final String mLoggedInUserId;
    private List<Friend> mFriends = new ArrayList<>();

    public FriendsAdapter(FriendItemClickListener clickListener, String loggedInUserId) {
        this.mClickListener = clickListener;
        this.mLoggedInUserId = loggedInUserId;
    }

    public void addItems(List<Friend> items) {
        // The caller's list is kept itself, not copied, so later changes to it show up whenever
        // rows are rebound.
        this.mFriends = items;
        notifyDataSetChanged();
    }

    public void clear() {
        this.mFriends = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFriends.size();
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {
        Friend friend = mFriends.get(position);

        Picasso.get().load(friend.getProfileImageURL()).into(holder.profileImage, null);
        holder.nameText.setText(friend.getName());

        // infoBadge shows for any pending request, but badge only for incoming ones. For a request
        // created by another user, both are visible and the text is friend_request. For one the
        // logged-in user created, only infoBadge shows, with waiting_for_answer.
        holder.infoBadge.setVisibility(friend.isRequested() ? View.VISIBLE : View.GONE);
        holder.badge.setVisibility(
                friend.isFriendRequest(mLoggedInUserId) ? View.VISIBLE : View.GONE);
        holder.infoBadge.setText(friend.isAwaitingAnswer(mLoggedInUserId) ?
                R.string.waiting_for_answer :
                R.string.friend_request);
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.fbuser_item, parent, false);
        return new FriendViewHolder(view, mClickListener);
    }
}
