/*
 * Fetches versions as a List<Version> through getVersions with an optional updatedAt string. The
 * constructor requires a callback, which goes to BaseDelegate together with the token. It converts
 * the Date to a string once, so every setupCall sends the same value.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.version.Version;
import se.callevan.takorkort.backend.utils.JsonHelper;

import utils.ViewUtils;

import retrofit2.Call;

public class RetrieveVersionsDelegate extends BaseDelegate<List<Version>> {

    private final String updatedAt;

    public RetrieveVersionsDelegate(Date updatedAt, String firebaseUserToken, ResultCallback<List<Version>> callback) {
        super(firebaseUserToken, callback);

        // A null Date leaves updatedAt null; otherwise ViewUtils.formatUtcDate gives the string.
        this.updatedAt = updatedAt != null ? ViewUtils.formatUtcDate(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getVersions("SWE", "takorkort_b", updatedAt);
    }

    @Override
    public void handleResult(String body, ResultCallback<List<Version>> callback) {
        // Reuses handleResult(String), so the callback receives exactly what the one-argument form
        // returns.
        callback.onResult(handleResult(body));
    }

    @Override
    public List<Version> handleResult(String body) {
        return JsonHelper.deserializeList(body, Version[].class);
    }
}
