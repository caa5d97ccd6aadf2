// Stand-in for the Facebook SDK's share ResultProcessor; keeps the last outcome.
package app.results;

import android.os.Bundle;

import com.facebook.internal.AppCall;

import com.facebook.FacebookException;

/**
 * Only records each outcome, whereas the SDK's processor passes cancel and error on to its
 * FacebookCallback.
 */
public class ResultProcessor {
    public String outcome;
    public FacebookException error;
    public Bundle results;

    public void onCancel(AppCall call) {
        outcome = "cancel";
    }

    public void onError(AppCall call, FacebookException exception) {
        outcome = "error";
        error = exception;
    }

    public void onSuccess(AppCall call, Bundle bundle) {
        outcome = "success";
        results = bundle;
    }
}
