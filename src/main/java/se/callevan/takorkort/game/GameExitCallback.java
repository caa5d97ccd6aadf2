/*
 * Closes the given GameActivity through its back handling once a request succeeds, and shows the
 * returned message on error or the default error text on failure.
 */
package se.callevan.takorkort.game;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;

public final class GameExitCallback implements ResultCallback {
    public final GameActivity activity;
    public GameExitCallback(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(Object obj) {
        activity.onBackPressed();
    }
    
    @Override
    public void onError(String msg) {
        activity.renderToastMsg(msg);
    }
    
    @Override
    public void onFailure() {
        activity.renderDefaultErrorMsg();
    }
}
