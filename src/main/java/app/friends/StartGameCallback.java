/*
 * Starts a game screen from GameMainActivity by passing the returned Game to GameActivity as a
 * Parcelable extra under "_game". Failures show a default error or the error text as a toast.
 */
package app.friends;

import android.content.Intent;
import android.os.Bundle;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.game.GameActivity;
import se.callevan.takorkort.game.GameMainActivity;

public class StartGameCallback implements ResultCallback {

    private final GameMainActivity activity;

    public StartGameCallback(GameMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        Game game = (Game) result;
        Intent intent = new Intent(activity, GameActivity.class);
        Bundle bundle = new Bundle();
        // Uses the same key as the other game-opening callbacks, so GameActivity receives the game
        // the same way from each of them.
        bundle.putParcelable("_game", game);
        intent.putExtras(bundle);
        activity.startActivity(intent);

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
