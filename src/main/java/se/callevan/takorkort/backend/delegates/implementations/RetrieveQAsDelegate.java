/*
 * Fetches QA entries as a List<QA> through getQAs with the fixed "SWE", "takorkort_b" and "all"
 * arguments. Only the token is given at construction, and the callback overload hands the parsed
 * list to whatever callback it receives.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.qa.QA;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class RetrieveQAsDelegate extends BaseDelegate<List<QA>> {

    public RetrieveQAsDelegate(String firebaseUserToken) {
        super(firebaseUserToken);
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getQAs("SWE", "takorkort_b", "all");
    }

    @Override
    public void handleResult(String body, ResultCallback<List<QA>> callback) {
        // Parsing is done once in handleResult(String), so a change of model type there covers
        // both paths.
        callback.onResult(handleResult(body));
    }

    @Override
    public List<QA> handleResult(String body) {
        return JsonHelper.deserializeList(body, QA[].class);
    }
}
