/*
 * Deletes one game by its numeric ID and parses the response into a Game for the callback. The ID
 * is a boxed Long, held as given and passed straight to deleteGame.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class DeleteGameDelegate extends BaseDelegate<Game> {

    private final Long id;

    public DeleteGameDelegate(Long id, String token, ResultCallback<Game> callback) {
        super(token, callback);
        this.id = id;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.deleteGame("SWE", "takorkort_b", id);
    }

    @Override
    public void handleResult(String result, ResultCallback<Game> resultCallback) {
        // Same parsing as the overload below, so a direct call and the callback agree.
        resultCallback.onResult(handleResult(result));
    }

    @Override
    public Game handleResult(String result) {
        return JsonHelper.deserialize(result, Game.class);
    }
}
