/*
 * Creates a friendship between two user IDs on the server and returns the stored Friend through a
 * callback. The Friend is built once in the constructor, and its string form is the request body.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class CreateFriendDelegate extends BaseDelegate<Friend> {

    private final Friend friend;

    public CreateFriendDelegate(String authorization, String userId,
                                String friendId, ResultCallback<Friend> callback) {
        super(authorization, callback);
        // Built once here, so setupCall only sends its toString output and the body depends on how
        // Friend renders itself.
        friend = new Friend(userId, friendId);
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.createFriend(friend.toString());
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
