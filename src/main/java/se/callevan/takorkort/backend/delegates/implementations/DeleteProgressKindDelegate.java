/*
 * Requests deletion of progress for one kind, passing the kind string through unchanged; result
 * handling comes from AppProgressDelegate.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.AppProgressDelegate;

import retrofit2.Call;

public class DeleteProgressKindDelegate extends AppProgressDelegate {

    private String kind;

    public DeleteProgressKindDelegate(String kind, String authorization) {
        super(authorization);
        this.kind = kind;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.deleteKindProgress("SWE", "takorkort_b", kind);
    }

    @Override
    public <T> T doSynchronous() {
        return null;
    }

}
