/*
 * Fetches the list of high scores for one type ID, which is sent to getHighScores with the same
 * fixed "SWE" and "takorkort_b" arguments as the other delegates. Both handleResult overloads
 * deserialize the body as a HighScore array into a list; unlike the single-score delegate, no
 * custom date adapter is registered here.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class RetrieveHighScoresDelegate extends BaseDelegate<List<HighScore>> {

    /**
     * Final, and sent exactly as given on every setupCall.
     */
    private final String typeId;

    public RetrieveHighScoresDelegate(String firebaseUserToken, String typeId, ResultCallback<List<HighScore>> callback) {
        super(firebaseUserToken, callback);
        this.typeId = typeId;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {

        return api.getHighScores("SWE", "takorkort_b", typeId);

    }

    @Override
    public void handleResult(String body, ResultCallback<List<HighScore>> callback) {

        callback.onResult(JsonHelper.deserializeList(body, HighScore[].class));
    }

    @Override
    public List<HighScore> handleResult(String body) {
        return JsonHelper.deserializeList(body, HighScore[].class);
    }
}
