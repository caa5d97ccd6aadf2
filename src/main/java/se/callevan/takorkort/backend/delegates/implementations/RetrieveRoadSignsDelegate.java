/*
 * Fetches road signs as a List<RoadSign> with an optional updatedAt string fixed at construction.
 * Unlike the other content delegates, getRoadSigns receives only "SWE", the date string and "all",
 * without the "takorkort_b" argument. The callback overload forwards to the one-argument
 * handleResult.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.roadsign.RoadSign;
import se.callevan.takorkort.backend.utils.JsonHelper;

import utils.ViewUtils;

import retrofit2.Call;

public class RetrieveRoadSignsDelegate extends BaseDelegate<List<RoadSign>> {

    private final String updatedAt;

    public RetrieveRoadSignsDelegate(Date updatedAt, String firebaseUserToken) {
        super(firebaseUserToken);

        // Null is kept as null; any other Date becomes a string through ViewUtils.formatUtcDate.
        this.updatedAt = updatedAt != null ? ViewUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getRoadSigns("SWE", updatedAt, "all");
    }

    @Override
    public void handleResult(String body, ResultCallback<List<RoadSign>> callback) {
        callback.onResult(handleResult(body));
    }

    @Override
    public List<RoadSign> handleResult(String body) {
        return JsonHelper.deserializeList(body, RoadSign[].class);
    }
}
