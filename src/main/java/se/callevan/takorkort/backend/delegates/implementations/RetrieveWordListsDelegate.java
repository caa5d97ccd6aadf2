/*
 * Fetches word lists as a List<WordList>, passing an optional updatedAt string and "all" to
 * getWordLists. The date is formatted once at construction, and no callback is taken then. The two
 * handleResult overloads each deserialize the body as a WordList array on their own.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.wordlist.WordList;
import se.callevan.takorkort.backend.utils.JsonHelper;

import utils.ViewUtils;

import retrofit2.Call;

public class RetrieveWordListsDelegate extends BaseDelegate<List<WordList>> {

    private final String updatedAt;

    public RetrieveWordListsDelegate(Date updatedAt, String firebaseUserToken) {
        super(firebaseUserToken);
        // A null Date becomes null; any other Date is formatted by ViewUtils.formatUtcDate.
        this.updatedAt = updatedAt != null ? ViewUtils.formatUtcDate(updatedAt) :null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getWordLists("SWE", "takorkort_b", updatedAt, "all");
    }

    @Override
    public void handleResult(String body, ResultCallback<List<WordList>> callback) {
        // Parses the body itself rather than calling the one-argument overload, so a change of
        // model type must be made in both places.
        callback.onResult(JsonHelper.deserializeList(body, WordList[].class));
    }

    @Override
    public List<WordList> handleResult(String body) {
        return JsonHelper.deserializeList(body, WordList[].class);
    }
}
