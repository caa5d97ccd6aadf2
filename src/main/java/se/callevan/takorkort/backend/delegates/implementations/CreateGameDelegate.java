/*
 * Posts a new Game to the server and passes the Game parsed from the response to a ResultCallback.
 * The request body is game.toString(), read when setupCall runs, and both handleResult overloads
 * share one JsonHelper deserialization.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class CreateGameDelegate extends BaseDelegate<Game> {

    private final Game game;

    public CreateGameDelegate(Game game, String authorization, ResultCallback<Game> callback) {
        super(authorization, callback);
        this.game = game;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.createGame("SWE", "takorkort_b", game.toString());
    }

    @Override
    public void handleResult(String result, ResultCallback<Game> resultCallback) {
        // Goes through the parsing overload so both result paths return the same Game.
        resultCallback.onResult(handleResult(result));
    }

    @Override
    public Game handleResult(String result) {
        return JsonHelper.deserialize(result, Game.class);
    }
}
