/*
 * Fetches exams with fixed request arguments and parses the JSON array into a List<Exam>. It holds
 * no state beyond the authorization given to BaseDelegate, so every setupCall builds the same
 * request.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.exam.Exam;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class RetrieveExamsDelegate extends BaseDelegate<List<Exam>> {

    public RetrieveExamsDelegate(String authorization) {
        super(authorization);
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getExams("SWE", "takorkort_b", "all");
    }

    @Override
    public void handleResult(String json, ResultCallback<List<Exam>> resultCallback) {
        // Same parsing as the one-argument overload, through Exam[] because a generic List has no
        // class literal.
        resultCallback.onResult(JsonHelper.deserializeList(json, Exam[].class));
    }

    @Override
    public List<Exam> handleResult(String json) {
        return JsonHelper.deserializeList(json, Exam[].class);
    }
}
