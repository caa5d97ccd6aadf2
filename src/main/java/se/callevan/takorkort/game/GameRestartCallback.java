/*
 * Takes the new Game from the request made in GameActivity.gotoGameView and replaces that screen
 * with a fresh GameActivity holding the game under "_game". Errors and failures leave everything
 * as it is.
 */
package se.callevan.takorkort.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;

public final class GameRestartCallback implements ResultCallback {
    public final GameActivity activity;
    public final Context context;
    
    public GameRestartCallback(GameActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }
    
    @Override
    public void onResult(Object obj) {
        Game game = (Game) obj;
        Intent intent = new Intent(context, GameActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("_game", game);
        intent.putExtras(bundle);

        // The old screen is finished first, yet the start still goes through it, so its slide-in
        // transition override applies; request code 1 matches what GameActivity handles.
        activity.finish();
        activity.startActivityForResult(intent, 1);
    }
    
    @Override
    public void onError(String msg) {

    }
    
    @Override
    public void onFailure() {

    }
}
