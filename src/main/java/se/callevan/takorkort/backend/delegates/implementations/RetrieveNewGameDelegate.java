/*
 * Requests a new Game, either against a chosen opponent ID or without one, and parses the
 * single-object response with JsonHelper.deserialize. Both constructors pass the token and
 * callback to BaseDelegate; they differ only in the opponent value that getNewGame later receives.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class RetrieveNewGameDelegate extends BaseDelegate<Game> {

    private final String opponentID;

    public RetrieveNewGameDelegate(String opponentID, String firebaseUserToken, ResultCallback<Game> callback) {
        super(firebaseUserToken, callback);
        this.opponentID = opponentID;
    }

    public RetrieveNewGameDelegate(String firebaseUserToken, ResultCallback<Game> callback) {
        super(firebaseUserToken, callback);
        // Without an opponent the field is set to an empty string rather than null, so getNewGame
        // receives a non-null value from this constructor.
        this.opponentID = "";
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // opponentID is final, so every call built by this delegate carries the value set at
        // construction.
        return api.getNewGame("SWE", "takorkort_b", opponentID);
    }

    @Override
    public void handleResult(String body, ResultCallback<Game> callback) {
        callback.onResult(JsonHelper.deserialize(body, Game.class));
    }

    @Override
    public Game handleResult(String body) {
        return JsonHelper.deserialize(body, Game.class);
    }
}
