/*
 * Creates or updates an Installation on the server and returns the stored Installation through a
 * callback. The ID decides twice: in the constructor it picks whether authorization is sent, and
 * in setupCall it picks create or update. Both places use the same null-or-not-positive test, so
 * the two choices stay in step.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.installation.Installation;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class InitiateInstallationDelegate extends BaseDelegate<Installation> {

    private final Installation mInstallation;

    /**
     * installation must be non-null, since getID runs before the field is set. For example, an ID
     * of 0 sends empty authorization and later takes the create branch, while an ID of 5 keeps the
     * token and updates record 5.
     */
    public InitiateInstallationDelegate(Installation installation, String authorization,
                                        ResultCallback<Installation> callback) {
        // An installation without an ID yet is sent without authorization
        super(installation.getID() == null || installation.getID() <= 0 ? "" : authorization,
                callback);
        mInstallation = installation;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        String jsonBody = new Gson().toJson(mInstallation);
        if (mInstallation.getID() != null && mInstallation.getID() > 0) {
            return api.updateInstallation("SWE", "takorkort_b", mInstallation.getID(), jsonBody);
        } else {
            return api.createInstallation("SWE", "takorkort_b", jsonBody);
        }
    }

    @Override
    public void handleResult(String result, ResultCallback<Installation> resultCallback) {
        resultCallback.onResult(JsonHelper.deserialize(result, Installation.class));
    }

    @Override
    public Installation handleResult(String result) {
        return JsonHelper.deserialize(result, Installation.class);
    }
}
