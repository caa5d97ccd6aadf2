/*
 * Fetches videos as a List<Video> from getVideos with the fixed "SWE", "takorkort_b" and "all"
 * arguments and no date. Only a token is given at construction. The callback overload passes the
 * list built by handleResult(String) to the callback it is handed.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.video.Video;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class RetrieveVideosDelegate extends BaseDelegate<List<Video>> {

    public RetrieveVideosDelegate(String firebaseUserToken) {
        super(firebaseUserToken);
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getVideos("SWE", "takorkort_b", "all");
    }

    @Override
    public void handleResult(String body, ResultCallback<List<Video>> callback) {
        // Keeps parsing in one method so both result paths stay identical.
        callback.onResult(handleResult(body));
    }

    @Override
    public List<Video> handleResult(String body) {
        return JsonHelper.deserializeList(body, Video[].class);
    }
}
