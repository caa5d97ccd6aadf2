/*
 * Handles a game refresh result for a GameActivity, replacing its game and redrawing it, or
 * showing an error message.
 */
package app.friends;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.game.GameActivity;

public class GameRefreshCallback implements ResultCallback {
    private final GameActivity activity;

    public GameRefreshCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The result must be a Game, or the cast throws ClassCastException.
        activity.game = (Game) result;
        activity.refreshUi();
    }

    @Override
    public void onFailure() {
        activity.renderDefaultErrorMsg();
    }

    @Override
    public void onError(String error) {
        activity.renderToastMsg(error);
    }
}
