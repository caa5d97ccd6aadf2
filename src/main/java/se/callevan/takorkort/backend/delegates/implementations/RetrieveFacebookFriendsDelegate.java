/*
 * Sends a list of Facebook IDs in one request and parses the returned JSON array into a
 * List<User>. The IDs are joined into one comma-separated string when setupCall runs, so the
 * request carries them in list order.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import android.text.TextUtils;

import okhttp3.ResponseBody;

import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class RetrieveFacebookFriendsDelegate extends BaseDelegate<List<User>> {

    private final List<String> facebookIDs;

    public RetrieveFacebookFriendsDelegate(String token, List<String> facebookIDs,
                                           ResultCallback<List<User>> callback) {
        super(token, callback);
        this.facebookIDs = facebookIDs;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // facebookIDs must be non-null because TextUtils.join iterates it. For example, IDs 12 and
        // 34 become 12,34, and an empty list gives an empty string.
        return api.getFacebookFriends("SWE", "takorkort_b", TextUtils.join(",", facebookIDs));
    }

    @Override
    public void handleResult(String result, ResultCallback<List<User>> resultCallback) {
        resultCallback.onResult(JsonHelper.deserializeList(result, User[].class));
    }

    @Override
    public List<User> handleResult(String result) {
        return JsonHelper.deserializeList(result, User[].class);
    }
}
