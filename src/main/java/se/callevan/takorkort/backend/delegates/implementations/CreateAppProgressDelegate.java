/*
 * Sends one AppProgress to the server as a create request and reports back through a
 * ResultCallback. The progress object is only held by reference and serialized with Gson when
 * setupCall runs, so changes made to it after construction still go out.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.progress.AppProgress;

import retrofit2.Call;

public class CreateAppProgressDelegate extends BaseDelegate<AppProgress> {

    private final AppProgress mAppProgress;

    public CreateAppProgressDelegate(AppProgress appProgress, String authorization,
                                     ResultCallback<AppProgress> callback) {
        super(authorization, callback);
        mAppProgress = appProgress;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.createAppProgress("SWE",
                "takorkort_b", new Gson().toJson(mAppProgress));
    }

    @Override
    public void handleResult(String json, ResultCallback<AppProgress> resultCallback) {
        // The callback receives a fresh, empty AppProgress rather than anything parsed from json.
        resultCallback.onResult(new AppProgress());
    }

    @Override
    public AppProgress handleResult(String json) {
        return null;
    }
}
