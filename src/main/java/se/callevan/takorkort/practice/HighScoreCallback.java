/*
 * Callback that treats its result as a HighScore; a result of any other type makes the cast throw
 * ClassCastException, and onError and onFailure have empty bodies.
 */
package se.callevan.takorkort.practice;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.highscore.HighScore;

public final class HighScoreCallback implements ResultCallback {
    @Override
    public final void onResult(Object result) {
        final HighScore remoteHighScore = (HighScore) result;
    }

    @Override
    public final void onError(String message) {
    }

    @Override
    public final void onFailure() {
    }
}
