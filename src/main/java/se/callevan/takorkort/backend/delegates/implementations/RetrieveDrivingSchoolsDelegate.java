/*
 * Fetches driving schools and parses the JSON array into a List<DrivingSchool>. An optional date
 * is formatted to text once in the constructor with ViewUtils.format, and a null date stays null
 * in the request.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.drivingschool.DrivingSchool;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

import utils.ViewUtils;

public class RetrieveDrivingSchoolsDelegate extends BaseDelegate<List<DrivingSchool>> {

    private final String updatedAt;

    public RetrieveDrivingSchoolsDelegate(Date updatedAt, String authorization) {
        super(authorization);
        this.updatedAt = updatedAt != null ? ViewUtils.format(updatedAt) : null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // Unlike the checklist and evaluation requests, this one passes no takorkort_b argument.
        return api.getDrivingSchools("SWE", updatedAt, "all");
    }

    @Override
    public void handleResult(String json, ResultCallback<List<DrivingSchool>> resultCallback) {
        // An array class is passed because a generic List type has no class literal.
        resultCallback.onResult(JsonHelper.deserializeList(json, DrivingSchool[].class));
    }

    @Override
    public List<DrivingSchool> handleResult(String json) {
        return JsonHelper.deserializeList(json, DrivingSchool[].class);
    }
}
