// Stand-in for the Facebook SDK's share ResultProcessor (n = cancelled, o = failed, p = succeeded); keeps the last outcome.
package app.results;

import android.os.Bundle;

import app.diagnostics.t_2;

public class k_2 {
    public String outcome;
    public t_2 error;
    public Bundle results;

    public void n(k2.a_2 call) {
        outcome = "cancel";
    }

    public void o(k2.a_2 call, t_2 exception) {
        outcome = "error";
        error = exception;
    }

    public void p(k2.a_2 call, Bundle bundle) {
        outcome = "success";
        results = bundle;
    }
}
