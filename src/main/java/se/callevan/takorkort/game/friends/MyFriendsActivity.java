/*
 * Lists the user's friends in a three-column grid and opens a per-friend dialog for accepting,
 * declining, deleting or challenging. Each resume calls reload, which shows the spinner, hides the
 * empty-state text, clears the adapter and requests an auth token through a TaskWrapper.
 * FriendsListCallback fills the adapter and the friends field from a result list. The shared
 * callback reloads after a dialog action succeeds, and GameStartCallback opens GameActivity with
 * the created game. The dialog field is shared state: a new tap is ignored while it is showing,
 * and the callbacks dismiss it.
 */
package se.callevan.takorkort.game.friends;

import app.auth.callbacks.DelegatingClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.compat.TaskWrapper;
import app.friends.GridSpacingDecoration;
import app.listeners.ActionClickListener;
import utils.ViewUtils;

import dialog.ActivityClickListener;
import dialog.DialogActionListener;
import dialog.FriendDialog;

import java.util.List;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.friend.FriendItemClickListener;
import se.callevan.takorkort.backend.models.friend.FriendsAdapter;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.game.GameActivity;
import se.callevan.takorkort.utils.BaseActivityFab;
import se.callevan.takorkortlite.R;

public class MyFriendsActivity extends BaseActivityFab implements FriendItemClickListener {

    public static final int defaultPosition = 0;
    /**
     * Set by FriendsListCallback to the same list handed to the adapter; onFriendItemClick indexes
     * it by adapter position, so it must be set before items can be clicked.
     */
    public List<Friend> friends;
    public ProgressBar progressBar;
    public AppCompatTextView infoText;
    public SharedPreferencesHelper prefs;
    public FriendsAdapter adapter;
    public FriendDialog friendDialog;
    /**
     * Shared outcome handler: success reloads the list and closes the dialog, while onFailure
     * shows the default warning and onError the given message, each in a long toast after closing
     * the dialog. Dismissal is null-checked because no dialog may have been opened yet.
     */
    public final ResultCallback callback = new ResultCallback() {
        @Override
        public void onResult(Object object) {
            reload();
            if (friendDialog != null) friendDialog.dismiss();
        }

        @Override
        public void onFailure() {
            if (friendDialog != null) friendDialog.dismiss();
            Toast.makeText(getApplicationContext(), getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(String msg) {
            if (friendDialog != null) friendDialog.dismiss();
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Every activity started from here, including GameActivity from GameStartCallback, slides in
     * from the right while this screen stays still.
     */
    @Override
    public final void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    /**
     * Back closes the screen with the reverse slide; the action bar's home button in
     * onOptionsItemSelected goes through this same path.
     */
    @Override
    public final void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends);

        final RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin)));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        prefs = new SharedPreferencesHelper(this);
        // The adapter receives the stored user id, the same preference onFriendItemClick reads to
        // decide request state.
        adapter = new FriendsAdapter(this, prefs.getStringPreference("user_id"));
        recyclerView.setAdapter(adapter);

        actionBar.setTitle(R.string.my_friends);
        fab.setIconResource(R.drawable.ic_bjudinkompis_24dp);
        fab.setText(R.string.add_friend);

        infoText = findViewById(R.id.games_info_txt);
        infoText.setVisibility(View.GONE);

        // No dialog exists until an item is clicked.
        friendDialog = null;
        progressBar = findViewById(R.id.games_fetch_progressbar);
        // The spinner starts visible and is hidden only when FriendsListCallback receives a list.
        progressBar.setVisibility(View.VISIBLE);
        ViewUtils.setDrawableColor(progressBar.getIndeterminateDrawable(), ContextCompat.getColor(this, R.color.main_separator));

        ActivityClickListener clickListener = new ActivityClickListener(this, 9);
        fab.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, refreshes the list after returning from
        // another screen such as a game.
        reload();
    }

    public final void reload() {
        progressBar.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        // Clearing first leaves the grid empty until the next list arrives through addItems.
        adapter.clear();

        new AuthHelper(prefs, new TaskWrapper(this, 12)).getToken();
    }

    @Override
    public final void onFriendItemClick(int position, boolean longClick) {
        String userId = prefs.getStringPreference("user_id");
        Friend friend = friends.get(position);

        boolean requesting = friend.isFriendRequest(userId);
        // Guards run in order: an open dialog swallows the tap, a long press on an incoming
        // request does nothing, and a short tap on a friend still awaiting an answer does nothing.
        if (friendDialog != null && friendDialog.isShowing()) return;
        if (requesting && longClick) return;
        if (friend.isAwaitingAnswer(userId) && !longClick) return;

        friendDialog = new FriendDialog(this, friend.getName());

        // Button layout: a short tap on an incoming request gets Decline and Accept; a long press
        // on any other friend gets only Delete; a short tap on any other friend gets only
        // Challenge. For example, a short tap on an incoming request passes every guard and fills
        // both buttons with the request labels.
        if (requesting || longClick) {
            int strId = requesting ? R.string.decline : R.string.delete_friend;
            DelegatingClickListener negativeListener = new DelegatingClickListener(2, this, friend);
            friendDialog.negativeButton.setVisibility(View.VISIBLE);
            friendDialog.negativeButton.setText(strId);
            friendDialog.negativeButton.setOnClickListener(negativeListener);
        }
        if (!longClick) {
            int strId = requesting ? R.string.accept_friend_request : R.string.challenge_friend;
            DialogActionListener positiveListener = new DialogActionListener(this, requesting, friend, 1);
            friendDialog.positiveButton.setVisibility(View.VISIBLE);
            friendDialog.positiveButton.setText(strId);
            friendDialog.positiveButton.setOnClickListener(positiveListener);
        }

        // The neutral button is wired in every case; only the negative and positive buttons are
        // shown conditionally.
        ActionClickListener neutralListener = new ActionClickListener(this, 7);
        friendDialog.neutralButton.setOnClickListener(neutralListener);

        friendDialog.show();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Receives the friend list; the cast assumes the result object is a List of Friend.
     */
    public static final class FriendsListCallback implements ResultCallback {

        public final MyFriendsActivity activity;

        public FriendsListCallback(MyFriendsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(Object object) {
            List<Friend> friends = (List<Friend>) object;
            activity.adapter.addItems(friends);
            activity.friends = friends;

            if (friends.size() == 0) activity.infoText.setVisibility(View.VISIBLE);

            // Stores the friend count as a string under "noFriends", e.g. "0" for an empty list,
            // which also shows the empty-state text.
            activity.prefs.putStringPreference("noFriends", String.valueOf(friends.size()));
            activity.progressBar.setVisibility(View.GONE);
        }

        /**
         * Failure and error only show a toast; the spinner and list are left as they are.
         */
        @Override
        public void onFailure() {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(String msg) {
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Handles a created game: the Game is passed to GameActivity as a Parcelable extra under
     * "_game".
     */
    public static final class GameStartCallback implements ResultCallback {

        public final MyFriendsActivity activity;

        public GameStartCallback(MyFriendsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(Object object) {
            Game game = (Game) object;

            Intent intent = new Intent(activity.getApplicationContext(), GameActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("_game", game);

            intent.putExtras(bundle);
            // Goes through the activity's overridden startActivity, so the slide-in animation
            // applies.
            activity.startActivity(intent);
        }

        @Override
        public void onFailure() {
            // friendDialog must be non-null here; unlike the shared callback there is no null check.
            activity.friendDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.warn_msg_default), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(String msg) {
            activity.friendDialog.dismiss();
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
        }

    }

}
