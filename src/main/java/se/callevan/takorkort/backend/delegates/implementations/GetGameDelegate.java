/*
 * Fetches one game by its numeric ID and hands the parsed Game to a ResultCallback. Parsing lives
 * in the one-argument handleResult, which the callback overload reuses.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class GetGameDelegate extends BaseDelegate<Game> {

    private final Long id;

    public GetGameDelegate(Long id, String token, ResultCallback<Game> callback) {
        super(token, callback);
        this.id = id;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // The ID is passed as given, so a null Long reaches getGame unchanged.
        return api.getGame("SWE", "takorkort_b", id);
    }

    @Override
    public void handleResult(String result, ResultCallback<Game> resultCallback) {
        resultCallback.onResult(handleResult(result));
    }

    @Override
    public Game handleResult(String result) {
        return JsonHelper.deserialize(result, Game.class);
    }
}
