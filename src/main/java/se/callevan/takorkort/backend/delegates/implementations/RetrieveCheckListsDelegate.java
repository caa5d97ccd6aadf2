/*
 * Fetches checklists and parses the JSON array into a List<CheckList>, sending an optional date
 * along with the request. The date is formatted to text once in the constructor; a null date
 * leaves updatedAt null, and it is passed to getCheckLists as is.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.checklist.CheckList;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

import utils.ViewUtils;

public class RetrieveCheckListsDelegate extends BaseDelegate<List<CheckList>> {

    private final String updatedAt;

    public RetrieveCheckListsDelegate(Date updatedAt, String authorization) {
        super(authorization);
        this.updatedAt = updatedAt != null ? ViewUtils.format(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getCheckLists("SWE", "takorkort_b", updatedAt, "all");
    }

    @Override
    public void handleResult(String json, ResultCallback<List<CheckList>> resultCallback) {
        // Parses through the CheckList[] array type because a generic List type cannot be given as
        // a class literal.
        resultCallback.onResult(JsonHelper.deserializeList(json, CheckList[].class));
    }

    @Override
    public List<CheckList> handleResult(String json) {
        return JsonHelper.deserializeList(json, CheckList[].class);
    }
}
