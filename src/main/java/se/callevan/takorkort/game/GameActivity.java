/*
 * Shows one match to the stored user and drives its next step. onCreate reads the Game from the
 * "_game" extra and adds a player built from stored preferences when the user isn't in it.
 * refreshUi then draws the title, the action button and one result row per player. The button
 * either opens GameViewActivity for a turn, whose returned questions onActivityResult turns into
 * the game's results, or, once the game has status 4, requests a new game against the same
 * opponent. refreshUi, gotoGameView and onActivityResult expect onCreate to have reached its end,
 * since its early returns leave the views and preferences unset; only onCreateOptionsMenu checks
 * for a missing game.
 */
package se.callevan.takorkort.game;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.diagnostics.CallbackDispatcher;
import handlers.ActivityCallback;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveNewGameDelegate;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.models.game.Player;
import se.callevan.takorkort.backend.models.game.Result;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkort.utils.layout.Button;
import se.callevan.takorkort.utils.layout.GamePlayerResultView;
import se.callevan.takorkortlite.R;

public class GameActivity extends BaseActivity {
    public static final int NO_CODE = 0;


    /**
     * The match shown; it may gain the local player in onCreate and has its results replaced after
     * each played turn.
     */
    public Game game;
    public SharedPreferencesHelper preferences;
    /**
     * Stored user id; refreshUi and gotoGameView use it to find this user's player, the opponent
     * and whose turn it is.
     */
    public String userId;
    public Button newGameButton;
    public LinearLayout playersLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Without extras the activity is left with no layout and null fields.
        if(bundle == null) return;

        game = bundle.getParcelable("_game");
        if(game == null) return;
        if(game.getPlayers() == null || game.getPlayers().size() == 0) return;

        preferences = new SharedPreferencesHelper(this);
        userId = preferences.getStringPreference(getString(R.string.preference_user_id));

        // getMyPlayerIndex gives null when the user isn't a player yet; a Player is then built
        // from the stored id, name and image URL and appended, so the turn checks and rows below
        // have a player for this user.
        if(game.getMyPlayerIndex(userId) == null) {
            Player me = new Player(userId);
            User user = new User();
            user.setName(preferences.getStringPreference(getString(R.string.preference_user_name)));
            user.setId(userId);
            user.setProfileImageURL(preferences.getStringPreference(getString(R.string.preference_user_img_url)));
            me.setUser(user);
            game.getPlayers().add(me);
        }

        // The layout is set only once a valid game is known, so the lookups and refreshUi below
        // never run for a missing game.
        setContentView(R.layout.game_activity);
        updateActionBarTitle("");

        newGameButton = findViewById(R.id.btn_new_game);
        playersLayout = findViewById(R.id.players_layout);

        refreshUi();
    }

    public void refreshUi() {
        // Status 4 counts as played: the title then comes from the opponent's outcome and the
        // button offers a new game.
        boolean isAlreadyPlayed = game.getGameStatus() == 4;
        boolean isMyTurn = game.isMyTurn(userId);
        String title;

        if(isAlreadyPlayed) {
            Player opponentPlayer = game.getOpponentPlayer(userId);
            if(opponentPlayer == null) {
                title = getString(R.string.waiting_for_player);
            } else {
                // The opponent's outcome picks the title. For outcome 2 this user's own outcome
                // decides the wording: 5 gives the timeout-loss text, anything else the plain loss
                // text. An unknown outcome leaves the title empty.
                switch (opponentPlayer.getOutcome()) {
                    case 1:
                        title = getString(R.string.game_victory_by_surrender);
                        break;
                    case 2:
                        title = getString(game.getMyPlayer(userId).getOutcome() == 5 ? R.string.game_lost_by_timeout : R.string.lost);
                        break;
                    case 3:
                        title = getString(R.string.victory);
                        break;
                    case 4:
                        title = getString(R.string.tied);
                        break;
                    case 5:
                        title = getString(R.string.game_victory_by_timeout);
                        break;
                    default:
                        title = "";
                }
            }
        } else {
            // An open game shows either that it is this user's turn or that they must wait.
            title = getString(isMyTurn ? R.string.game_your_turn : R.string.game_waiting);
        }

        updateActionBarTitle(title);
        // While open, the button is enabled only on this user's turn; once played it is always
        // enabled with the play-again text.
        if(!isAlreadyPlayed) {
            if(isMyTurn) {
                newGameButton.setEnabled(true);
                newGameButton.setText(R.string.title_game_main);
            } else {
                newGameButton.setEnabled(false);
                newGameButton.setText(R.string.game_btn_waiting);
            }
        }
        else {
            newGameButton.setEnabled(true);
            newGameButton.setText(R.string.title_game_again);
        }

        // Rows are rebuilt from scratch so repeated refreshes don't stack views.
        playersLayout.removeAllViews();

        // A copy, so the placeholder added below never enters the game's own player list.
        ArrayList<Player> players = new ArrayList<>(game.getPlayers());
        // A game with only one player gets an empty Player as its second row, so the screen shows
        // two rows: the real player and a blank opponent.
        if(players.size() == 1) {
            players.add(new Player());
        }

        for(Player player : players) {
            playersLayout.addView(new GamePlayerResultView(this, player, game.getRounds()));
        }
    }

    /**
     * Click handler for the action button, branching on the same status 4 as refreshUi.
     */
    public void gotoGameView(View view) {
        if(game.getGameStatus() == 4) { // User tapped "New game" where game has been finished
            Context context = view.getContext();
            // Disabling the button first keeps further taps from starting another request while
            // the token and game are fetched.
            newGameButton.setEnabled(false);
            newGameButton.setText(R.string.msg_fetching_game);
            // The new game is asked for against the same opponent, and replaces this screen.
            Player opponent = game.getOpponentPlayer(userId);
            // A missing opponent or opponent id sends an empty id.
            String opponentId = opponent != null && opponent.getUserID() != null ? opponent.getUserID() : "";
            // A token is fetched first; its callback runs RetrieveNewGameDelegate, and
            // GameRestartCallback receives the new game.
            new AuthHelper(preferences, token -> new RetrieveNewGameDelegate(opponentId, token, new GameRestartCallback(this, context)).doDelegate()).getToken();
        } else {
            // Request code 1 is the one onActivityResult handles.
            startActivityForResult(new Intent(this, GameViewActivity.class), 1);
        }
    }

    /**
     * Forward navigation from here, with or without a result, slides the new screen in from the
     * right while this one stays still.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    /**
     * Back closes the screen and slides it out to the right instead of using the default
     * transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.exit_to_right_solid);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.enter_from_right_solid, R.anim.stay_still);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No game, finished games (4) and status 0 get no give-up menu; returning true still lets
        // the menu show.
        if(game == null || game.getGameStatus() == 4 || game.getGameStatus() == 0) {
            return true;
        }
        getMenuInflater().inflate(R.menu.menu_active_match, menu);
        return true;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Giving up needs a token first; CallbackDispatcher with code 10 receives it.
            case R.id.action_give_up:
                AuthHelper authHelper = new AuthHelper(preferences, new CallbackDispatcher(this, 10));
                authHelper.getToken();

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if( bundle == null){
                    return;
                }
                List<Question> questions = bundle.getParcelableArrayList("result_turn");
                if(questions == null){
                    return;
                }
                List<Result> results = new ArrayList<>();
                // Each returned question becomes a Result with its id and a status: 2 when its
                // first answer entry is -1, otherwise 1 if marked done and 0 if not. Example:
                // answers [-1] give 2 even for a done question.
                for(int i = 0; i < questions.size(); i++){
                    Result currentResult = new Result();
                    currentResult.setQuestionID(questions.get(i).getId());
                    if(questions.get(i).getAnswered() != null && questions.get(i).getAnswered().get(0) == -1){
                        currentResult.setStatus(2);
                    }
                    else {
                        currentResult.setStatus(questions.get(i).isDone() ? 1 : 0);
                    }
                    results.add(currentResult);
                }

                refreshUi();

                // Previous results are dropped, so the game holds only this turn's results when
                // the token is fetched for ActivityCallback with code 6.
                game.setResults(new ArrayList<>());
                game.getResults().addAll(results);
                new AuthHelper(preferences, new ActivityCallback(this, 6)).getToken();

            }
            // A cancelled turn only redraws the screen.
            if (resultCode == RESULT_CANCELED) {
                refreshUi();
            }
        }
    }
}
