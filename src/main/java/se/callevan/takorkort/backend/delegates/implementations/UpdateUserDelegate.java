/*
 * Pairs a request builder with a response parser. setupCall builds the update call from the stored
 * user, and both handleResult overloads share one parse path.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

/**
 * Sends the user's fields to updateUser under the user's id and hands the returned User to the
 * callback.
 */
public class UpdateUserDelegate extends BaseDelegate<User> {

    private final User mUser;

    public UpdateUserDelegate(User user, String authorization, ResultCallback<User> callback) {
        super(authorization, callback);
        mUser = user;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // The path id and the body come from the same object, so they describe the same user as it
        // is at call time.
        return api.updateUser(mUser.getId(), JsonHelper.serialize(mUser));
    }

    @Override
    public void handleResult(String result, ResultCallback<User> resultCallback) {
        // The user given to the constructor is left unchanged; the callback receives a separate
        // object parsed from the response.
        resultCallback.onResult(handleResult(result));
    }

    @Override
    public User handleResult(String result) {
        return JsonHelper.deserialize(result, User.class);
    }
}
