/*
 * Fetches evaluations and parses the JSON array into a List<Evaluation>. The optional date is
 * turned into text once in the constructor with ViewUtils.format; a null date stays null and is
 * sent that way.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.evaluation.Evaluation;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

import utils.ViewUtils;

public class RetrieveEvaluationsDelegate extends BaseDelegate<List<Evaluation>> {

    private final String updatedAt;

    public RetrieveEvaluationsDelegate(Date updatedAt, String authorization) {
        super(authorization);
        this.updatedAt = updatedAt != null ? ViewUtils.format(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // Unlike the checklist request, no trailing all argument is passed here.
        return api.getEvaluations("SWE", "takorkort_b", updatedAt);
    }

    @Override
    public void handleResult(String json, ResultCallback<List<Evaluation>> resultCallback) {
        // Parses through Evaluation[] since a generic List type has no class literal.
        resultCallback.onResult(JsonHelper.deserializeList(json, Evaluation[].class));
    }

    @Override
    public List<Evaluation> handleResult(String json) {
        return JsonHelper.deserializeList(json, Evaluation[].class);
    }
}
