/*
 * Sends one AppProgress to the server as a create request, serialized with Gson when setupCall
 * runs. Result handling is left to AppProgressDelegate, as in the other progress delegates here.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.AppProgressDelegate;
import se.callevan.takorkort.backend.models.progress.AppProgress;

import retrofit2.Call;

public class CreateProgressDelegate extends AppProgressDelegate {

    private final AppProgress mAppProgress;

    public CreateProgressDelegate(AppProgress appProgress, String authorization) {
        super(authorization);
        mAppProgress = appProgress;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.createAppProgress("SWE", "takorkort_b", new Gson().toJson(mAppProgress));
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }

}
