/*
 * Receives a game request result for a GameActivity. On success it stores the result as the
 * activity's game and refreshes its UI, and on failure it shows a default error or the given
 * message as a toast.
 */
package app.friends;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.game.GameActivity;

public class GameLoadCallback implements ResultCallback {
    private final GameActivity activity;

    public GameLoadCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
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
