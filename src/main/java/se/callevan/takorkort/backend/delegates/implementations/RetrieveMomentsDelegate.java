/*
 * Fetches moments as a List<Moment> and passes an optional updatedAt string to getMoments. The
 * string is fixed at construction, so a given delegate always sends the same value, and a
 * different date needs a new delegate. No callback is given at construction.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.moment.Moment;
import se.callevan.takorkort.backend.utils.JsonHelper;

import utils.ViewUtils;

import retrofit2.Call;

public class RetrieveMomentsDelegate extends BaseDelegate<List<Moment>> {

    private final String updatedAt;

    public RetrieveMomentsDelegate(Date updatedAt, String firebaseUserToken) {
        super(firebaseUserToken);
        // A null Date yields a null field instead of a formatted string; any non-null Date goes
        // through ViewUtils.formatUtcDate.
        this.updatedAt = updatedAt != null ? ViewUtils.formatUtcDate(updatedAt) :null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getMoments("SWE", "takorkort_b", updatedAt);
    }

    @Override
    public void handleResult(String body, ResultCallback<List<Moment>> callback) {
        callback.onResult(JsonHelper.deserializeList(body, Moment[].class));
    }

    @Override
    public List<Moment> handleResult(String body) {
        return JsonHelper.deserializeList(body, Moment[].class);
    }
}
