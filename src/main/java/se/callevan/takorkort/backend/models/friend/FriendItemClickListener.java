/*
 * Single-method callback that passes the tapped row's position and whether the press was long.
 */
package se.callevan.takorkort.backend.models.friend;

/**
 * Told when a row of the friends list is tapped or long-pressed.
 */
public interface FriendItemClickListener {

    void onFriendItemClick(int position, boolean longClick);
}
