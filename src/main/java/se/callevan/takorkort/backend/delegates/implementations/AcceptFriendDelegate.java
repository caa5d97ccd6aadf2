/*
 * Accepts a friend request on the server for one user ID and hands back the resulting Friend. The
 * request body is an empty JSON object, and parsing lives in the one-argument handleResult.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class AcceptFriendDelegate extends BaseDelegate<Friend> {

    private final String userId;

    public AcceptFriendDelegate(String userId, String token, ResultCallback<Friend> callback) {
        super(token, callback);
        this.userId = userId;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.acceptFriend(userId, "{}");
    }

    @Override
    public void handleResult(String result, ResultCallback<Friend> resultCallback) {
        // Reuses the parsing overload below so callback callers and direct callers get the same
        // Friend.
        resultCallback.onResult(handleResult(result));
    }

    @Override
    public Friend handleResult(String result) {
        return JsonHelper.deserialize(result, Friend.class);
    }
}
