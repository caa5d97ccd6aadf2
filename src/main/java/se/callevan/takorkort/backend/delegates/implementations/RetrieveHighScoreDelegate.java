package se.callevan.takorkort.backend.delegates.implementations;

import ja.d0_2;

import java.util.Date;

import l8.i_2;
import l8.j_2;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

import utils.ViewUtils;

import va.b_2;

/**
 * Fetches a single high score. This delegate is built without a callback, so callers usually take
 * the result from handleResult(String).
 */
public class RetrieveHighScoreDelegate extends BaseDelegate<HighScore> {

    private final String typeId;

    public RetrieveHighScoreDelegate(String firebaseUserToken, String typeId) {
        super(firebaseUserToken);
        this.typeId = typeId;
    }

    @Override
    public b_2<d0_2> setupCall(Api api) {

        // When ViewUtils.isEmpty reports typeId as empty, this uses the app-wide high score
        // request instead of the per-type one.
        if(ViewUtils.isEmpty(typeId)) {
            return api.getAppHighScore("SWE", "takorkort_b");
        }

        return api.getHighScore("SWE", "takorkort_b", typeId);

    }

    @Override
    public void handleResult(String body, ResultCallback<HighScore> callback) {

        // The adapter is registered for Date, so timestamps in the body are read through
        // GsonUTCDateAdapter. A new builder is made on every call.
        j_2 builder = new j_2();
        builder.b(new GsonUTCDateAdapter(), Date.class);
        i_2 gson = builder.a();

        callback.onResult((HighScore) gson.b(HighScore.class, body));
    }

    @Override
    public HighScore handleResult(String body) {
        j_2 builder = new j_2();
        builder.b(new GsonUTCDateAdapter(), Date.class);
        i_2 gson = builder.a();

        return (HighScore) gson.b(HighScore.class, body);
    }
}
