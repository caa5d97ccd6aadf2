/*
 * Fetches lessons as a List<Lesson> and passes an optional updatedAt value to getLessons. The Date
 * given to the constructor is turned into a string once, at construction, and that string is sent
 * each time setupCall runs. No callback is taken at construction.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import java.util.Date;
import java.util.List;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.lesson.Lesson;
import se.callevan.takorkort.backend.utils.JsonHelper;

import utils.ViewUtils;

import retrofit2.Call;

public class RetrieveLessonsDelegate extends BaseDelegate<List<Lesson>> {

    private final String updatedAt;

    public RetrieveLessonsDelegate(Date updatedAt, String firebaseUserToken) {
        super(firebaseUserToken);
        // A null Date stays null rather than being formatted, so the call receives null for
        // updatedAt; any other Date is formatted with ViewUtils.formatUtcDate.
        this.updatedAt = updatedAt != null ? ViewUtils.formatUtcDate(updatedAt) :null;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        return api.getLessons("SWE", "takorkort_b", updatedAt);
    }

    @Override
    public void handleResult(String body, ResultCallback<List<Lesson>> callback) {
        callback.onResult(JsonHelper.deserializeList(body, Lesson[].class));
    }

    @Override
    public List<Lesson> handleResult(String body) {
        return JsonHelper.deserializeList(body, Lesson[].class);
    }
}
