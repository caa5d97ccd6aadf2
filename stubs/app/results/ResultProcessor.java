// Stand-in for the Facebook SDK's share ResultProcessor; keeps the last outcome.
package app.results;

import android.os.Bundle;

import app.diagnostics.FacebookException;

public class ResultProcessor {
    public String outcome;
    public FacebookException error;
    public Bundle results;

    public void onCancel(k2.a_2 call) {
        outcome = "cancel";
    }

    public void onError(k2.a_2 call, FacebookException exception) {
        outcome = "error";
        error = exception;
    }

    public void onSuccess(k2.a_2 call, Bundle bundle) {
        outcome = "success";
        results = bundle;
    }
}
