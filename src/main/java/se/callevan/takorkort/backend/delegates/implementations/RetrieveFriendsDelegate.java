/*
 * Fetches the user's friend list as a List<Friend>. setupCall builds its Retrofit call from
 * Api.getFriends, which takes no arguments, and the response body text is parsed by deserializing
 * it as a Friend array. The token and result callback go straight to the BaseDelegate constructor.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class RetrieveFriendsDelegate extends BaseDelegate<List<Friend>> {

    public RetrieveFriendsDelegate(String firebaseUserToken, ResultCallback<List<Friend>> callback) {
        super(firebaseUserToken, callback);
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getFriends();
    }

    @Override
    public void handleResult(String body, ResultCallback<List<Friend>> callback) {
        // Reuses the one-argument overload so both result paths parse the body the same way; a
        // change to parsing belongs there.
        callback.onResult(handleResult(body));
    }

    @Override
    public List<Friend> handleResult(String body) {
        return JsonHelper.deserializeList(body, Friend[].class);
    }
}
