/*
 * Reads a game ID from the intent, fetches a token through AuthHelper, then requests the game with
 * GetGameDelegate and hands the result to InviteGameCallback. A missing or non-positive ID shows
 * the default error and sends no request.
 */
package se.callevan.takorkort.game;

import android.os.Bundle;

import app.friends.InviteGameCallback;

import se.callevan.takorkort.backend.delegates.implementations.GetGameDelegate;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.utils.BaseActivity;
import se.callevan.takorkortlite.R;

/**
 * Accepts a game invitation: fetches the game named by the "gameId" extra and opens it in
 * GameActivity (through InviteGameCallback).
 */
public class InviteActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        updateActionBarTitle(R.string.msg_fetching_game);

        Bundle extras = getIntent().getExtras();
        // getLong returns 0 for a missing key, so a missing extra and a missing bundle both give
        // 0.
        long gameId = extras == null ? 0 : extras.getLong("gameId");
        if (gameId <= 0) {
            renderDefaultErrorMsg();
            return;
        }
        // The game request starts only once AuthHelper supplies the token.
        new AuthHelper(this, token -> new GetGameDelegate(gameId, token, new InviteGameCallback(this)).doDelegate()).getToken();
    }
}
