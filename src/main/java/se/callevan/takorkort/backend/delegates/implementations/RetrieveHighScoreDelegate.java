/*
 * Fetches one HighScore, choosing between a high-score endpoint that takes no type and a per-type
 * one, depending on whether a type ID was given. No callback is taken at construction, so results
 * come either from the value handleResult(String) returns or through the callback handed to the
 * two-argument overload. Date fields in the body are parsed with GsonUTCDateAdapter rather than
 * Gson's default date handling.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.highscore.HighScore;
import se.callevan.takorkort.backend.utils.GsonUTCDateAdapter;

import utils.ViewUtils;

import retrofit2.Call;

public class RetrieveHighScoreDelegate extends BaseDelegate<HighScore> {

    private final String typeId;

    public RetrieveHighScoreDelegate(String firebaseUserToken, String typeId) {
        super(firebaseUserToken);
        this.typeId = typeId;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {

        // A typeId that ViewUtils.isEmpty accepts selects getAppHighScore, which takes no type
        // argument; any other value is sent to getHighScore.
        if(ViewUtils.isEmpty(typeId)) {
            return api.getAppHighScore("SWE", "takorkort_b");
        }

        return api.getHighScore("SWE", "takorkort_b", typeId);

    }

    @Override
    public void handleResult(String body, ResultCallback<HighScore> callback) {

        // A Gson instance with the UTC date adapter is built on each call instead of using
        // JsonHelper, so Date fields go through the adapter.
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        Gson gson = builder.create();

        callback.onResult(gson.fromJson(body, HighScore.class));
    }

    @Override
    public HighScore handleResult(String body) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Date.class, new GsonUTCDateAdapter());
        Gson gson = builder.create();

        return gson.fromJson(body, HighScore.class);
    }
}
