/*
 * Deletes the user with the given ID and passes the User parsed from the response to a
 * ResultCallback. Both handleResult overloads go through JsonHelper.deserialize, so the callback
 * receives the same object a direct call would return.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class DeleteUserDelegate extends BaseDelegate<User> {

    private final String mId;

    public DeleteUserDelegate(String id, String authorization, ResultCallback<User> callback) {
        super(authorization, callback);
        mId = id;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // Only the ID goes into the request; authorization was handed to BaseDelegate.
        return api.deleteUser(mId);
    }

    @Override
    public void handleResult(String result, ResultCallback<User> resultCallback) {
        resultCallback.onResult(handleResult(result));
    }

    @Override
    public User handleResult(String result) {
        return JsonHelper.deserialize(result, User.class);
    }
}
