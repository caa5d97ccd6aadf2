/*
 * Runs once the auth token is ready. It builds a RetrieveNewGameDelegate with that token and
 * starts it, and StartGameCallback handles the reply for the activity.
 */
package launch;

import app.friends.StartGameCallback;

import se.callevan.takorkort.backend.delegates.implementations.RetrieveNewGameDelegate;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.GameMainActivity;

/**
 * Asks the game server for a new game against a random opponent once the token arrives, and opens
 * it. Kind 11 is the only kind.
 */
public final class LaunchCallback implements AuthCallback {

    public final GameMainActivity activity;
    public final int kind;

    public LaunchCallback(GameMainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResult(String token) {
        new RetrieveNewGameDelegate(token, new StartGameCallback(activity)).doDelegate();
    }
}
