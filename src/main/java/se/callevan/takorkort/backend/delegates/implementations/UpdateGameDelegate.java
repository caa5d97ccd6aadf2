/*
 * Sends an existing Game to updateGame and parses the returned body as the updated Game. The game
 * is held from construction and read only when setupCall builds the request.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class UpdateGameDelegate extends BaseDelegate<Game> {

    private final Game game;

    public UpdateGameDelegate(Game game, String firebaseUserToken, ResultCallback<Game> callback) {
        super(firebaseUserToken, callback);

        this.game = game;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {

        // The game's ID and toString() output are read here, so a null game throws a
        // NullPointerException at this point rather than in the constructor. Because the game is
        // read here and not at construction, the request reflects its state at the moment
        // setupCall runs.
        return api.updateGame("SWE", "takorkort_b", game.getID(), game.toString());
    }

    @Override
    public void handleResult(String body, ResultCallback<Game> callback) {
        callback.onResult(handleResult(body));
    }

    @Override
    public Game handleResult(String body) {
        return JsonHelper.deserialize(body, Game.class);
    }
}
