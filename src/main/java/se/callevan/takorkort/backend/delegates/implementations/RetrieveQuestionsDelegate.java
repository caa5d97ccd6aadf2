/*
 * Fetches questions as a List<Question>; its two constructors differ in the updatedAt, full and
 * latest values sent to getQuestions. The no-argument constructor uses an empty token, no date,
 * and true for both flags, while the other takes a date and a token and sends false for both
 * flags.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.question.Question;
import se.callevan.takorkort.backend.utils.JsonHelper;

import utils.ViewUtils;

import retrofit2.Call;

public class RetrieveQuestionsDelegate extends BaseDelegate<List<Question>> {

    private final String updatedAt;
    private final boolean full;
    private final boolean latest;

    public RetrieveQuestionsDelegate() {
        super("");
        this.updatedAt = null;
        this.full = true;
        this.latest = true;
    }

    public RetrieveQuestionsDelegate(Date updatedAt, String firebaseUserToken) {
        super(firebaseUserToken);
        // A null Date stays null; any other Date is formatted once here by
        // ViewUtils.formatUtcDate.
        this.updatedAt = updatedAt != null ? ViewUtils.formatUtcDate(updatedAt) :null;
        this.full = false;
        this.latest = false;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        // The argument order is updatedAt, "all", full, then latest; both flags are booleans, so
        // the compiler would not catch the two being swapped.
        return api.getQuestions("SWE", "takorkort_b", updatedAt, "all", full, latest);
    }

    @Override
    public void handleResult(String body, ResultCallback<List<Question>> callback) {
        callback.onResult(JsonHelper.deserializeList(body, Question[].class));
    }

    @Override
    public List<Question> handleResult(String body) {
        return JsonHelper.deserializeList(body, Question[].class);
    }
}
