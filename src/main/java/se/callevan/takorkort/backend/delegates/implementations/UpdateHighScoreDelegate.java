/*
 * Backend delegate for writing a high score. setupCall picks the app-wide or the typed endpoint
 * depending on whether a type id is set, and sends the high score's toString as the body. The
 * response text is parsed back into a HighScore and handed to the callback.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

import utils.ViewUtils;

/**
 * Writes a high score: the app-wide one without a type, else the one of the given type. The
 * stored high score the server returns goes to the callback.
 */
public class UpdateHighScoreDelegate extends BaseDelegate<HighScore> {

    private final HighScore mHighScore;
    private final String mTypeId;

    public UpdateHighScoreDelegate(HighScore highScore, String token, ResultCallback<HighScore> callback) {
        // A null type id routes the call to the app-wide endpoint.
        this(highScore, token, null, callback);
    }

    public UpdateHighScoreDelegate(HighScore highScore, String token, String typeId, ResultCallback<HighScore> callback) {
        super(token, callback);
        mHighScore = highScore;
        mTypeId = typeId;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // Any type id that ViewUtils.isEmpty accepts selects the app-wide endpoint; the
        // constructor without a type passes null.
        if (ViewUtils.isEmpty(mTypeId)) {
            // The first two arguments are the same fixed strings for both endpoints; only the path
            // and the body vary.
            return api.updateAppHighScore("SWE", "takorkort_b", mHighScore.toString());
        }
        return api.updateHighScore("SWE", "takorkort_b", mTypeId, mHighScore.toString());
    }

    @Override
    public void handleResult(String result, ResultCallback<HighScore> resultCallback) {
        // This parses through the one-argument overload, so both entry points share one parse
        // path.
        resultCallback.onResult(handleResult(result));
    }

    @Override
    public HighScore handleResult(String result) {
        // How malformed or empty JSON is handled depends on JsonHelper.deserialize.
        return JsonHelper.deserialize(result, HighScore.class);
    }
}
