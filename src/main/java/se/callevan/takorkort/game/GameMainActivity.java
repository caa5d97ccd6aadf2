/*
 * Lists the user's matches under a row of start buttons, grouped by game status. Each onResume
 * shows the spinner and then takes one of two paths. With a positive "gameId" extra it hands the
 * id to ShareResultCallback; otherwise it clears the list and fetches a token for ActivityCallback
 * with code 7, and the refresh menu item repeats that second path. resultCallback turns a list of
 * Game into adapter rows, inserting a category title wherever the status changes and giving each
 * game item a corner code from its place in its group.
 */
package se.callevan.takorkort.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.friends.GameItem;
import app.friends.GameListAdapter;
import app.friends.ItemSpacingDecoration;
import app.friends.StartButtonsItem;

import java.util.ArrayList;
import java.util.List;

import handlers.ActivityCallback;
import launch.LaunchCallback;
import app.results.ShareResultCallback;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.UserManager;
import se.callevan.takorkort.game.friends.MyFriendsActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkortlite.R;

import listitems.CategoryItem;

public class GameMainActivity extends BaseActivity {
    public static final int NO_CODE = 0;
    public GameListAdapter adapter;
    public ProgressBar progressBar;
    public TextView infoText;
    public boolean fetchPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game_main);
        updateActionBarTitle(R.string.title_game_questions);

        String userId = UserManager.getUser(this).getUserId();

        RecyclerView recyclerView = findViewById(R.id.matches_recycler_view);
        // Starts empty; rows arrive through resultCallback.
        adapter = new GameListAdapter(userId, new ArrayList<>());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this));
        recyclerView.setAdapter(adapter);

        infoText = findViewById(R.id.games_info_txt);
        infoText.setVisibility(View.GONE);

        progressBar = findViewById(R.id.games_fetch_progressbar);
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.main_separator), PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onResume() {
        // Each return to this screen shows the spinner and hides the empty-list text before
        // fetching again.
        fetchPending = false;
        progressBar.setVisibility(View.VISIBLE);
        infoText.setVisibility(View.GONE);
        super.onResume();

        final Bundle bundle = getIntent().getExtras();
        // getLong gives 0 for a missing key, so only a positive id takes this path. The intent
        // isn't changed here, so the same id is handled again at each resume.
        if (bundle != null && bundle.getLong("gameId") > 0) {

            progressBar.setVisibility(View.VISIBLE);
            Long gameId = bundle.getLong("gameId");

            AuthCallback callback = new ShareResultCallback(4, this, gameId);
            AuthHelper authHelper = new AuthHelper(this, callback);
            authHelper.getToken();
        } else {
            // Old rows are cleared so they don't show while the token and games load.
            adapter.items = new ArrayList<>();
            adapter.notifyDataSetChanged();
            AuthHelper authHelper = new AuthHelper(this, new ActivityCallback(this, 7));
            authHelper.getToken();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_refresh_main, menu);

        MenuItem item = menu.findItem(R.id.action_refresh);
        // mutate keeps the tint from changing the icon drawable shared with other users of that
        // resource.
        Drawable d = item.getIcon().mutate();
        d.setColorFilter(ContextCompat.getColor(this, R.color.actionbar_text_color), PorterDuff.Mode.SRC_ATOP);

        return true;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Refresh follows the same steps as onResume's list path.
            case R.id.action_refresh:
                progressBar.setVisibility(View.VISIBLE);
                infoText.setVisibility(View.GONE);
                adapter.items = new ArrayList<>();
                adapter.notifyDataSetChanged();
                AuthHelper authHelper = new AuthHelper(this, new ActivityCallback(this, 7));
                authHelper.getToken();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public final ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onResult(Object obj) {
            // obj must be a List of Game; an empty list still yields the start buttons row and
            // also shows the info text.
            List<Game> games = (List<Game>) obj;
            progressBar.setVisibility(View.GONE);
            infoText.setVisibility(View.GONE);

            if (games.size() == 0) {
                infoText.setVisibility(View.VISIBLE);
            }
            List items = new ArrayList<>();
            items.add(new StartButtonsItem());

            for (int i = 0; i < games.size(); i++) {
                // Corner codes: 0 first of a status group, 1 middle, 2 last, 3 a group of one.
                // Example: statuses [A, A, B] give 0, 2, 3, because index 1 sees a different next
                // status and becomes 2, and index 2 differs from the previous game and is last, so
                // it gets 3.
                int currentCorners;
                // Is first?
                if (i == 0) {
                    currentCorners = 0;
                } else {
                    currentCorners = 1;
                }

                // Check with previous item
                if (i > 0) {
                    Game previousGame = games.get(i - 1);

                    // A status change from the previous game starts a new group.
                    if (previousGame != null && games.get(i).getGameStatus() != previousGame.getGameStatus()) {
                        currentCorners = i == games.size() - 1 ? 3 : 0;
                    }
                }

                // Check with next item
                if (i < games.size() - 1) {
                    Game nextGame = games.get(i + 1);

                    // A status change to the next game ends this group: a group start becomes 3,
                    // anything else becomes 2.
                    if (nextGame != null && games.get(i).getGameStatus() != nextGame.getGameStatus()) {
                        if (currentCorners == 0) {
                            currentCorners = 3;
                        } else {
                            currentCorners = 2;
                        }
                    }
                }

                // FALLBACK
                if (i == games.size() - 1 && currentCorners != 3) {
                    // The last game always closes its group: 2, or 3 when it is also the only
                    // game.
                    currentCorners = i == 0 ? 3 : 2;
                }

                // Insert category title
                if (currentCorners == 0 || currentCorners == 3) {
                    // Group starts (0 or 3) get a header whose string is looked up by name from
                    // the status, e.g. status 2 reads title_match_category_2; getIdentifier gives
                    // 0 when no such string exists, so each status shown needs one.
                    String key = String.format("title_match_category_%d", games.get(i).getGameStatus());
                    int resourceId = getResources().getIdentifier(key, "string", getPackageName());
                    items.add(new CategoryItem(getString(resourceId)));
                }

                items.add(new GameItem(games.get(i), currentCorners));
            }

            // The adapter gets its own copy of the built rows.
            adapter.items = new ArrayList<>(items);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(String msg) {
            renderToastMsg(msg);
        }

        @Override
        public void onFailure() {
            renderDefaultErrorMsg();
        }
    };

    /**
     * Starting a game goes through a token handed to LaunchCallback with code 11.
     */
    public void startNewGame(View view) {
        AuthHelper authHelper = new AuthHelper(view.getContext(), new LaunchCallback(this, 11));
        authHelper.getToken();
    }

    public void gotoFriends(View view) {
        startActivity(new Intent(view.getContext(), MyFriendsActivity.class));
    }


}
