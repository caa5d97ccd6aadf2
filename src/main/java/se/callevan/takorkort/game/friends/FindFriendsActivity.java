/*
 * Runs a name search and shows the matches in a three-column grid, then offers a friend request
 * for the match tapped. search fetches a token through AuthHelper and runs SearchFriendsDelegate,
 * and SearchCallback replaces users and the adapter items together, leaving out the own user. A
 * tap reads users by position, keeps the match in currentUser and opens one FriendDialog. Its add
 * button fetches a token through AuthHelper with a CallbackDispatcher. FriendRequestCallback
 * dismisses that dialog on every outcome before showing the message. The two callbacks reach the
 * screen's fields through the activity reference they hold.
 */
package se.callevan.takorkort.game.friends;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.diagnostics.CallbackDispatcher;
import app.friends.GridSpacingDecoration;
import app.listeners.ActionClickListener;

import dialog.FriendDialog;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.delegates.implementations.SearchFriendsDelegate;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.friend.FriendItemClickListener;
import se.callevan.takorkort.backend.models.friend.FriendsAdapter;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkortlite.R;

/**
 * Searches users by name and sends a friend request to the one tapped (after a confirm dialog).
 * Started by the "add friend" button of MyFriendsActivity.
 */
public class FindFriendsActivity extends BaseActivity implements FriendItemClickListener {

    public SharedPreferencesHelper prefs;
    public FriendsAdapter adapter;
    /**
     * Holds the items in the same order as the adapter, so a tapped position indexes it directly;
     * both are replaced together in SearchCallback.
     */
    public List<Friend> users = new ArrayList<>();
    /**
     * The user picked by the last tap, kept while the dialog is open for the friend request.
     */
    public Friend currentUser;
    public FriendDialog dialog;
    public EditText searchInput;
    public ProgressBar progressBar;
    public TextView infoText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friends);
        updateActionBarTitle(R.string.add_friend);

        prefs = new SharedPreferencesHelper(this);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new GridSpacingDecoration(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter is given the stored own user ID, read under the "user_id" key.
        adapter = new FriendsAdapter(this, prefs.getStringPreference("user_id"));
        recyclerView.setAdapter(adapter);

        searchInput = findViewById(R.id.search_input);
        progressBar = findViewById(R.id.games_fetch_progressbar);
        // Progress and the "nothing found" text stay hidden until a search runs.
        progressBar.setVisibility(View.GONE);
        infoText = findViewById(R.id.games_info_txt);
        infoText.setVisibility(View.GONE);
        findViewById(R.id.btn_search).setOnClickListener(this::search);
    }

    public void search(View view) {
        String name = searchInput.getText().toString().trim();
        // An empty or whitespace-only query sends no request and changes nothing on screen.
        if (name.isEmpty()) return;
        progressBar.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        new AuthHelper(prefs, token -> new SearchFriendsDelegate(token, name, new SearchCallback(this)).doDelegate()).getToken();
    }

    /**
     * A tap asks whether to send the user a friend request; the request goes out with the token.
     */
    @Override
    public void onFriendItemClick(int position, boolean longClick) {
        // Guards against a position that no longer exists in users, such as after a new search
        // replaced the list.
        if (position < 0 || position >= users.size()) return;
        // Only one dialog at a time; taps while it is showing are ignored, and long clicks are
        // handled like short ones.
        if (dialog != null && dialog.isShowing()) return;
        currentUser = users.get(position);

        dialog = new FriendDialog(this, currentUser.getName());
        dialog.positiveButton.setVisibility(View.VISIBLE);
        dialog.positiveButton.setText(R.string.add_friend);
        // The friend request is started from this button, after AuthHelper fetches a token.
        dialog.positiveButton.setOnClickListener(v -> new AuthHelper(prefs, new CallbackDispatcher(this, 0)).getToken());
        // The negative button is hidden, so the dialog offers only the add and neutral buttons.
        dialog.negativeButton.setVisibility(View.GONE);
        dialog.neutralButton.setOnClickListener(new ActionClickListener(this, 6));
        dialog.show();
    }

    /**
     * Shows the users found; the current user is not offered.
     */
    public static final class SearchCallback implements ResultCallback<List<Friend>> {

        public final FindFriendsActivity activity;

        public SearchCallback(FindFriendsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(List<Friend> found) {
            // The own ID is read again for each result, so matches are filtered against the value
            // stored now.
            String userId = activity.prefs.getStringPreference("user_id");
            activity.users = new ArrayList<>();
            for (Friend friend : found) {
                // Drops matches with no ID and the own user. Example: u1, u2 and one with no ID,
                // with own ID u2, leave only u1.
                if (friend.getUserID() != null && !friend.getUserID().equals(userId)) activity.users.add(friend);
            }
            // Clearing first keeps results of an earlier search from staying in the grid.
            activity.adapter.clear();
            activity.adapter.addItems(activity.users);
            activity.progressBar.setVisibility(View.GONE);
            // The "nothing found" text is shown only when every match was filtered out or none
            // came back.
            activity.infoText.setVisibility(activity.users.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFailure() {
            // Every outcome hides the progress bar, so it never stays visible after a failed
            // search.
            activity.progressBar.setVisibility(View.GONE);
            activity.renderDefaultErrorMsg();
        }

        @Override
        public void onError(String msg) {
            activity.progressBar.setVisibility(View.GONE);
            activity.renderToastMsg(msg);
        }
    }

    /**
     * Closes the dialog and tells whether the friend request went out.
     */
    public static final class FriendRequestCallback implements ResultCallback<Friend> {

        public final FindFriendsActivity activity;

        public FriendRequestCallback(FindFriendsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(Friend friend) {
            // The null check covers a callback that arrives when no dialog was created.
            if (activity.dialog != null) activity.dialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.friend_request_sent), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure() {
            if (activity.dialog != null) activity.dialog.dismiss();
            activity.renderDefaultErrorMsg();
        }

        @Override
        public void onError(String msg) {
            if (activity.dialog != null) activity.dialog.dismiss();
            activity.renderToastMsg(msg);
        }
    }
}
