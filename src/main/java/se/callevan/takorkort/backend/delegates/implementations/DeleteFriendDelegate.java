/*
 * Deletes the friendship identified by a user ID and returns the Friend that JsonHelper parses
 * from the response. The callback overload delegates to the one-argument parser, so synchronous
 * and asynchronous callers see the same object.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class DeleteFriendDelegate extends BaseDelegate<Friend> {

    private final String userId;

    public DeleteFriendDelegate(String userId, String token,
                                ResultCallback<Friend> callback) {
        super(token, callback);
        this.userId = userId;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // Only the user ID goes into the request; the token given to the constructor is passed to
        // BaseDelegate.
        return api.deleteFriend(userId);
    }

    @Override
    public void handleResult(String result, ResultCallback<Friend> resultCallback) {
        resultCallback.onResult(handleResult(result));
    }

    @Override
    public Friend handleResult(String result) {
        return JsonHelper.deserialize(result, Friend.class);
    }
}
