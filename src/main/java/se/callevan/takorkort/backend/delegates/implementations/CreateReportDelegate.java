/*
 * Files a Report about one item on the server: the item's kind and ID go into the request
 * alongside the whole report serialized with Gson. The callback then receives an empty Report, not
 * one read from the response.
 */
package se.callevan.takorkort.backend.delegates.implementations;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import se.callevan.takorkort.backend.delegates.Api;
import se.callevan.takorkort.backend.delegates.BaseDelegate;
import se.callevan.takorkort.backend.delegates.callbacks.ResultCallback;
import se.callevan.takorkort.backend.models.report.Report;

import retrofit2.Call;

public class CreateReportDelegate extends BaseDelegate<Report> {

    private final Report mReport;

    public CreateReportDelegate(Report report, String authorization, ResultCallback<Report> callback) {
        super(authorization, callback);
        mReport = report;
    }

    @Override
    public Call<ResponseBody> setupCall(Api api) {
        Gson gson = new Gson();
        // Kind and ID are read from the report at call time, so both must be set before setupCall
        // runs.
        return api.createReport("SWE", "takorkort_b", mReport.getItemKind(),
                mReport.getItemID(), gson.toJson(mReport));
    }

    @Override
    public void handleResult(String json, ResultCallback<Report> resultCallback) {
        resultCallback.onResult(new Report());
    }

    @Override
    public Report handleResult(String json) {
        return null;
    }
}
