/*
 * Is handed to the code that fetches the auth token. onResult then builds the backend delegate
 * that matches its kind with that token and starts it. target must be a GameActivity for kind 6
 * and a GameMainActivity for every other kind, or the cast throws ClassCastException.
 */
package handlers;

import app.friends.GameRefreshCallback;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveGamesDelegate;
import se.callevan.takorkort.backend.delegates.implementations.UpdateGameDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.GameActivity;
import se.callevan.takorkort.game.GameMainActivity;

/**
 * Runs a friend-game request once the user's token arrives. Kind 6 sends the turn of a
 * GameActivity's game; kind 7 (and any other) fetches the games of a GameMainActivity.
 */
public final class ActivityCallback implements AuthCallback {

    public final Object target;
    public final int kind;

    public ActivityCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResult(String token) {
        switch (kind) {
            case 6:
                GameActivity gameActivity = (GameActivity) target;
                // Sends the activity's current game; GameRefreshCallback gets the server's reply
                // for that same activity.
                new UpdateGameDelegate(gameActivity.game, token, new GameRefreshCallback(gameActivity)).doDelegate();
                break;
            default:
                GameMainActivity mainActivity = (GameMainActivity) target;
                // The reply goes to the resultCallback that the activity holds.
                new RetrieveGamesDelegate(token, mainActivity.resultCallback).doDelegate();
                break;
        }
    }
}
