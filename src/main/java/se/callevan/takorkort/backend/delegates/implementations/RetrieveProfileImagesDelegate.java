/*
 * Fetches profile image sources as a List<Source> from getProfileSources, which takes no
 * arguments. Only a callback is given to BaseDelegate; no user token is passed from here. The
 * callback overload forwards to the one-argument handleResult, so parsing lives in one place.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.source.Source;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class RetrieveProfileImagesDelegate extends BaseDelegate<List<Source>> {

    public RetrieveProfileImagesDelegate(ResultCallback<List<Source>> callback) {
        super(callback);
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getProfileSources();
    }

    @Override
    public void handleResult(String body, ResultCallback<List<Source>> callback) {
        callback.onResult(handleResult(body));
    }

    @Override
    public List<Source> handleResult(String body) {
        return JsonHelper.deserializeList(body, Source[].class);
    }
}
