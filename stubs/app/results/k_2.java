// Stand-in for the Facebook SDK's share ResultProcessor (n = cancelled, o = failed, p = succeeded); keeps the last outcome.
package app.results;

import android.os.Bundle;

import app.diagnostics.FacebookException;

public class k_2 {
    public String outcome;
    public FacebookException error;
    public Bundle results;

    public void n(k2.a_2 call) {
        outcome = "cancel";
    }

    public void o(k2.a_2 call, FacebookException exception) {
        outcome = "error";
        error = exception;
    }

    public void p(k2.a_2 call, Bundle bundle) {
        outcome = "success";
        results = bundle;
    }
}
