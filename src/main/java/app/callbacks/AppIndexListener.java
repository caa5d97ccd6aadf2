package app.callbacks;

import k2.l0_2;

import app.diagnostics.GraphRequest;
import app.diagnostics.GraphResponse;

import app.callbacks.ViewIndexer;

public class AppIndexListener implements GraphRequest.Callback {
    /**
     * The response is not inspected. Only the send is logged.
     */
    @Override
    public void onCompleted(GraphResponse response) {
        l0_2.a_2.a(v1.l0_2.APP_EVENTS, ViewIndexer.getTag(), "App index sent to FB!");
    }
}
