/*
 * Shows the local road-sign game record and a server leaderboard in one ListView. The list header
 * holds the player's stats, a graph of recent rounds and the signed-in user's row. onCreate builds
 * the header, an empty adapter and the loading state. onResume reloads the stored HighScore and
 * fills the header, then asks AuthHelper for a token and passes it to fetchHighScores, whose
 * callback fills the adapter. onCreate, onResume and startGame each rebuild the same default
 * extras when the launching intent has none, and the chart string from them decides what is shown
 * and which game starts.
 */
package se.callevan.takorkort.roadsigns.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.robinhood.spark.SparkView;

import com.robinhood.spark.animation.LineSparkAnimator;

import dialog.DialogContent;
import dialog.InfoDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.callevan.takorkort.auth.LoginActivity;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveHighScoresDelegate;
import se.callevan.takorkort.backend.models.Kind;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.FileHelper;
import se.callevan.takorkort.backend.utils.NetworkHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.practice.PracticeActivity;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.RowHeader;
import se.callevan.takorkort.utils.layout.RowThreeElements;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class RoadSignGameMainActivity extends BaseActivity {

    /**
     * Login prompt, shown by onResume only when no user name is stored; the signed-in row below
     * takes its place when one is.
     */
    private RowThreeElements mLoginView;
    private HighScoreRowView mLoggedInUserPositionView;

    private ListView mListView;
    /**
     * Holds the server list; its getItem reads the backing list from the end, which
     * fetchHighScores offsets by reversing the list before adding it.
     */
    private RoadSignGamesFirebaseAdapter mAdapter;
    private ProgressBar mProgressBar;
    private TextView mBestPointsView, mGamesCountView, mBestInRowView;
    /**
     * Graph of the local rounds, given a new GraphAdapter on every onResume.
     */
    private SparkView sparkView;

    /**
     * Other-apps header and button, hidden in onCreate through showOtherApps(false).
     */
    private View mOtherAppsHeader;
    private View mOtherAppsBtn;

    /**
     * Finishes with a stay-still enter and a slide-out exit, so this screen leaves to the right;
     * the action bar home item also routes here.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadsign_game_main);

        // Without extras the defaults describe the road-sign chart: a limit of 100, the chart and
        // bar title from string resources, and the ROAD_SIGN_GAMES kind. onResume and startGame
        // repeat the same defaults, so a change here must be made in all three places.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
            extras.putInt("highscore_limit", 100);
            extras.putString("highscore_chart", getString(R.string.highscore_chart));
            extras.putString("highscore_kind", Kind.ROAD_SIGN_GAMES.toString());
            extras.putString("highscore_barTitle", getString(R.string.highscore_title));
        }
        // Bundle.getString with a default returns "" when the key is absent or null, so chart is
        // never null here.
        String chart = extras.getString("highscore_chart", "");

        mListView = findViewById(R.id.games_listview);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because addHeaderView attaches it to the list; every header
        // view below is looked up on this view, not on the activity.
        View header = inflater.inflate(R.layout.header_roadsign_games, null);

        sparkView = header.findViewById(R.id.graph_view);

        mOtherAppsHeader = header.findViewById(R.id.other_apps_header);
        mOtherAppsBtn = header.findViewById(R.id.other_apps_layout);

        showOtherApps(false);

        final View rowOnline = header.findViewById(R.id.highscore_layout_online);
        mLoginView = header.findViewById(R.id.btn_highscore_log_in);
        mLoggedInUserPositionView = header.findViewById(R.id.highscore_logged_in_position);
        // Tapping the signed-in row opens the account screen through gotoAccount.
        mLoggedInUserPositionView.setOnClickListener(this::gotoAccount);

        mProgressBar = findViewById(R.id.roadsigns_game_progressbar);
        ViewUtils.tint(mProgressBar.getIndeterminateDrawable(), ContextCompat.getColor(this, R.color.main_separator));
        mProgressBar.setVisibility(View.VISIBLE);

        LinearLayout layoutBestPoints = header.findViewById(R.id.roadsigns_game_best_points_layout);
        mBestInRowView = header.findViewById(R.id.roadsigns_game_best_in_row);

        // The best-points block is hidden only for the bestInRows chart, compared without regard
        // to case; the best-in-row count stays visible for every chart.
        layoutBestPoints.setVisibility(chart.equalsIgnoreCase("bestInRows") ? View.GONE : View.VISIBLE);
        mBestPointsView = header.findViewById(R.id.roadsigns_game_best_points);
        mGamesCountView = header.findViewById(R.id.roadsigns_game_games_count);

        RowHeader rowHeader = header.findViewById(R.id.highscore_header);
        rowHeader.setVisibility(View.VISIBLE);
        // The title is formatted with the number 100 directly, not with the highscore_limit extra.
        rowHeader.setTitle(getString(R.string.title_highscore_chart, 100));

        // The list stays invisible behind the spinner until a server callback or the offline
        // branch below reveals it.
        mListView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);

        // Added before setAdapter, as older ListView versions require; false makes the header not
        // selectable.
        mListView.addHeaderView(header, null, false);

        mAdapter = new RoadSignGamesFirebaseAdapter(this, new ArrayList<>(), getResources().getDimension(R.dimen.card_radius));
        mListView.setAdapter(mAdapter);

        // When offline, the online section and the spinner are hidden and the empty list is shown
        // at once, because no server answer will come to reveal it; onResume still requests a
        // token.
        if (!NetworkHelper.isNetworkConnected(this)) {
            rowOnline.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            Toast.makeText(this, R.string.warn_connection_missing_text, Toast.LENGTH_LONG).show();
        }

        sparkView.setSparkAnimator(new LineSparkAnimator());
        updateActionBarTitle(extras.getString("highscore_barTitle", ""));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes back like the back key, but the result of super is still returned
        // instead of true.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Runs on every return to this screen, so the stats, graph and leaderboard refresh after
        // the result screen has saved a new round.
        super.onResume();

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
            extras.putInt("highscore_limit", 100);
            extras.putString("highscore_chart", getString(R.string.highscore_chart));
            extras.putString("highscore_kind", Kind.ROAD_SIGN_GAMES.toString());
            extras.putString("highscore_barTitle", getString(R.string.highscore_title));
        }
        String chart = extras.getString("highscore_chart", "");
        String kind = extras.getString("highscore_kind", "");
        // Loaded from local storage on each resume, so rounds saved since the last visit appear.
        HighScore highScore = getHighScore(kind);

        SharedPreferencesHelper spHelper = new SharedPreferencesHelper(this);

        String username = spHelper.getStringPreference(getString(R.string.preference_user_name));
        String imageUrl = spHelper.getStringPreference(getString(R.string.preference_user_img_url));

        // The signed-in row is hidden first and shown again only when a user name is stored;
        // otherwise the login prompt shows.
        mLoggedInUserPositionView.setVisibility(View.GONE);
        if (!ViewUtils.isNullOrEmpty(username)) {
            mLoginView.setVisibility(View.GONE);
            mLoggedInUserPositionView.setVisibility(View.VISIBLE);
            mLoggedInUserPositionView.setIcon(imageUrl);
        } else {
            mLoginView.setVisibility(View.VISIBLE);
        }

        // The graph takes its points from the stored last rounds; render is called once the stats
        // are set.
        GraphAdapter graphAdapter = new GraphAdapter(highScore.getLastRounds());
        sparkView.setAdapter(graphAdapter);

        mBestInRowView.setText(getString(R.string.digit_string, highScore.getBestTotalRows()));
        mBestPointsView.setText(ViewUtils.formatNumber(highScore.getBestPoints()));
        mGamesCountView.setText(getString(R.string.digit_string, highScore.getTotalRounds()));
        sparkView.setVisibility(View.VISIBLE);
        graphAdapter.render();

        // The leaderboard is fetched only when AuthHelper hands back a token; the callback
        // captures chart and the local HighScore for the comparison in fetchHighScores.
        AuthHelper authHelper = new AuthHelper(this, token -> this.fetchHighScores(chart, highScore, token));
        authHelper.getToken();
    }

    public void gotoAccount(View view) {
        // Opens LoginActivity only when a network is connected; otherwise an info dialog reports
        // the missing connection.
        if (NetworkHelper.isNetworkConnected(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
        } else {
            new InfoDialog(new DialogContent(this, getString(R.string.warn_connection_missing_title), getString(R.string.warn_connection_missing_text)));
        }
    }

    public void gotoOtherApps(View view) {
        // Tries the first store link and, when no activity handles it, retries with the second; if
        // the second also has no handler, the exception is not caught.
        String[] storeLinks = getResources().getStringArray(R.array.gplay_dev);
        Uri playStoreUri;
        try {
            playStoreUri = Uri.parse(storeLinks[0]);
            startActivity(new Intent(Intent.ACTION_VIEW, playStoreUri));
        } catch (ActivityNotFoundException anfe) {
            playStoreUri = Uri.parse(storeLinks[1]);
            startActivity(new Intent(Intent.ACTION_VIEW, playStoreUri));
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Every startActivity call from this screen, including those in gotoAccount, startGame and
        // gotoOtherApps, slides the new screen in from the right.
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    private HighScore getHighScore(String kind) {
        FileHelper fileHelper = new FileHelper(this);
        return fileHelper.getHighScore(kind);
    }

    public void startGame(View view) {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
            extras.putInt("highscore_limit", 100);
            extras.putString("highscore_chart", getString(R.string.highscore_chart));
            extras.putString("highscore_kind", Kind.ROAD_SIGN_GAMES.toString());
            extras.putString("highscore_barTitle", getString(R.string.highscore_title));
        }
        String chart = extras.getString("highscore_chart", "");
        // roadsigns and words both open RoadSignsGameActivity, and bestInRows opens
        // PracticeActivity with the practice_best_in_rows view id; any other chart value starts
        // nothing.
        switch (chart) {
            case "roadsigns":
            case "words":
                startActivity(new Intent(this, RoadSignsGameActivity.class));
                break;
            case "bestInRows":
                // Show the Game
                Bundle practiceBundle = new Bundle();
                Intent practiceIntent = new Intent(this, PracticeActivity.class);
                practiceBundle.putInt("question_view", R.id.practice_best_in_rows);
                practiceIntent.putExtras(practiceBundle);
                startActivity(practiceIntent);
                break;
            default:
                return;
        }
    }

    private void fetchHighScores(String chart, HighScore localHighScore, String token) {
        // Asks RetrieveHighScoresDelegate for the chart's list using the token; onFailure and
        // onError only end loading and leave the adapter unchanged.
        new RetrieveHighScoresDelegate(token, chart, new ResultCallback<List<HighScore>>() {

            @Override
            public void onFailure() {
                mProgressBar.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(List<HighScore> highScores) {
                // Every answer hides the progress bar and reveals the list; only a result fills it.
                mProgressBar.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

                // Title and subtitle are hidden first, so a refresh shows only the branch chosen
                // below.
                mLoggedInUserPositionView.showTitle(false);
                mLoggedInUserPositionView.showSubTitle(false);

                HighScore last = null;
                // The last element of the server list. With an empty list it stays null.
                if (highScores.size() > 0) {
                    last = highScores.get(highScores.size() - 1);
                }

                // The points the local best lacks to reach the last listed entry. For example, a
                // last entry of 1200 and a local best of 1000 give 200, and the subtitle shows 201
                // (cast to int, plus one). With an empty list the value is minus the local best,
                // which is not positive for a best of zero or more.
                double missingPoints = last != null ? last.getBestPoints() - localHighScore.getBestPoints() : -localHighScore.getBestPoints();
                if (missingPoints > 0) {
                    mLoggedInUserPositionView.setSubTitle(Html.fromHtml(getString(R.string.highscore_more_score, "<font " +
                            "weight color=#86C77C>" + ViewUtils.formatNumber(((int) missingPoints + 1)) + "</font>")));
                    mLoggedInUserPositionView.setPoints(localHighScore.getBestPoints());
                    mLoggedInUserPositionView.showSubTitle(true);
                } else {
                    // When the local best reaches the last entry, the title shows the rank and
                    // name of the entry flagged as the local user, if the server list has one; the
                    // loop stops at the first match.
                    for (HighScore entry : highScores) {
                        if (entry.getLocalUser() != null && entry.getLocalUser()) {
                            mLoggedInUserPositionView.setTitle(getResources().getString(R.string.title_position, entry.getRank(), entry.getName()));
                            mLoggedInUserPositionView.showTitle(true);
                            break;
                        }
                    }
                }
                // Reversed because the adapter's getItem reads from the end: for [A, B, C] the
                // adapter holds [C, B, A] and row 0 shows A, so rows keep the server order.
                Collections.reverse(highScores);
                mAdapter.clear();
                mAdapter.addAll(highScores);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                mProgressBar.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }
        }).doDelegate();
    }

    public void showOtherApps(boolean show) {
        // The null checks let this run before the header views are looked up.
        if (mOtherAppsHeader != null) {
            mOtherAppsHeader.setVisibility((show ? View.VISIBLE : View.GONE));
        }

        if (mOtherAppsBtn != null) {
            mOtherAppsBtn.setVisibility((show ? View.VISIBLE : View.GONE));
        }
    }
}
