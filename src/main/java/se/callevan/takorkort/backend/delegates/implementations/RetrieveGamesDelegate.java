/*
 * Fetches a window of games as a List<Game>, using an offset and a limit that callers may change
 * through setters. setupCall reads both fields each time it runs, so the setters must be called
 * before it to take effect.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.game.Game;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class RetrieveGamesDelegate extends BaseDelegate<List<Game>> {

    /**
     * The defaults of 0 and 20 are sent unless changed; for example, setOffset(40) followed by
     * setupCall yields getGames("SWE", "takorkort_b", 40, 20).
     */
    private int offset = 0;
    private int limit = 20;

    public RetrieveGamesDelegate(String firebaseUserToken, ResultCallback<List<Game>> callback) {
        super(firebaseUserToken, callback);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getGames("SWE", "takorkort_b", offset, limit);
    }

    @Override
    public void handleResult(String body, ResultCallback<List<Game>> callback) {
        // Parses the body itself instead of going through the one-argument overload, so both
        // methods must be kept in step if the model type changes.
        callback.onResult(JsonHelper.deserializeList(body, Game[].class));
    }

    @Override
    public List<Game> handleResult(String body) {
        return JsonHelper.deserializeList(body, Game[].class);
    }
}
