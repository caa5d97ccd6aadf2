/*
 * Fetches theories as a List<Theory>; its four constructors combine an optional Date with an
 * optional callback. Each sets updatedAt once, and setupCall sends it to getTheories along with a
 * fixed true flag and "all". Parsing lives in the one-argument handleResult, which the callback
 * overload reuses.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.theory.Theory;
import se.callevan.takorkort.backend.utils.JsonHelper;

import utils.ViewUtils;

import retrofit2.Call;

public class RetrieveTheoriesDelegate extends BaseDelegate<List<Theory>> {

    private final String updatedAt;

    /**
     * Uses an empty token string and no date, and passes no callback.
     */
    public RetrieveTheoriesDelegate() {
        super("");
        this.updatedAt = null;
    }

    /**
     * Leaves updatedAt null, the same state the three-argument constructor reaches when given a
     * null Date.
     */
    public RetrieveTheoriesDelegate(String firebaseUserToken, ResultCallback<List<Theory>> callback) {
        super(firebaseUserToken, callback);
        this.updatedAt = null;
    }

    public RetrieveTheoriesDelegate(Date updatedAt, String firebaseUserToken, ResultCallback<List<Theory>> callback) {
        super(firebaseUserToken, callback);
        this.updatedAt = updatedAt != null ? ViewUtils.formatUtcDate(updatedAt) : null;
    }

    public RetrieveTheoriesDelegate(Date updatedAt, String firebaseUserToken) {
        super(firebaseUserToken);
        // The callback-free form of the date constructor; a null Date again yields a null
        // updatedAt.
        this.updatedAt = updatedAt != null ? ViewUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getTheories("SWE", "takorkort_b", updatedAt, true, "all");
    }

    @Override
    public void handleResult(String body, ResultCallback<List<Theory>> callback) {
        callback.onResult(handleResult(body));
    }

    @Override
    public List<Theory> handleResult(String body) {
        return JsonHelper.deserializeList(body, Theory[].class);
    }
}
