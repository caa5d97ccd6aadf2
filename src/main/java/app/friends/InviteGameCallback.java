/*
 * When an invite request succeeds, opens GameActivity with the returned Game passed as a
 * Parcelable extra under "_game". On failure it shows a default error or the message as a toast on
 * the InviteActivity.
 */
package app.friends;

import android.content.Intent;
import android.os.Bundle;

import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.game.GameActivity;
import se.callevan.takorkort.game.InviteActivity;

public class InviteGameCallback implements ResultCallback {

    private final InviteActivity activity;

    public InviteGameCallback(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {

        Game game = (Game) result;

        // The intent is built from the application context but started from the activity, so it
        // launches in the activity's task.
        Intent intent = new Intent(activity.getApplicationContext(), GameActivity.class);

        Bundle bundle = new Bundle();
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
