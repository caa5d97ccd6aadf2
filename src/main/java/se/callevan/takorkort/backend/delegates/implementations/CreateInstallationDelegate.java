/*
 * Saves an Installation on the server, choosing update or create from its ID; result handling
 * comes from AppProgressDelegate.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.AppProgressDelegate;
import se.callevan.takorkort.backend.models.installation.Installation;

import retrofit2.Call;

public class CreateInstallationDelegate extends AppProgressDelegate {

    private Installation mInstallation;

    public CreateInstallationDelegate(Installation installation, String authorization) {
        super(authorization);
        mInstallation = installation;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        String jsonBody = new Gson().toJson(mInstallation);
        // A positive ID takes the update branch, while a null, zero or negative ID falls to
        // create. The null test must come first, or unboxing a null ID for the comparison would
        // throw.
        if (mInstallation.getID() != null && mInstallation.getID() > 0) {
            return api.updateInstallation("SWE", "takorkort_b", mInstallation.getID(), jsonBody);
        } else {
            return api.createInstallation("SWE", "takorkort_b", jsonBody);
        }
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }

}
