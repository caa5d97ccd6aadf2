/*
 * Searches users by name and returns the matches as Friend objects. setupCall sends the stored
 * name to searchFriends, and the body is parsed as User records. Each User is copied into a new
 * Friend carrying its ID, profile image URL and name. The callback overload hands on the list
 * built by the one-argument handleResult.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.user.User;
import se.callevan.takorkort.backend.utils.JsonHelper;

import retrofit2.Call;

public class SearchFriendsDelegate extends BaseDelegate<List<Friend>> {

    private final String name;

    public SearchFriendsDelegate(String firebaseUserToken, String name, ResultCallback<List<Friend>> callback) {
        super(firebaseUserToken, callback);
        this.name = name;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.searchFriends(name);
    }

    @Override
    public void handleResult(String body, ResultCallback<List<Friend>> callback) {
        callback.onResult(handleResult(body));
    }

    @Override
    public List<Friend> handleResult(String body) {
        List<User> users = JsonHelper.deserializeList(body, User[].class);

        ArrayList<Friend> friends = new ArrayList<>();
        // Keeps the parsed order and adds one Friend per User: users parsed as A then B give
        // Friends A then B, and zero users give an empty list.
        for(User user : users) {

            friends.add(new Friend(user.getId(), user.getProfileImageURL(), user.getName()));
        }

        return friends;
    }
}
