package app.callbacks;

import sdkinternal.SdkLogger;

import app.diagnostics.LogCategory;
import app.diagnostics.GraphRequest;
import app.diagnostics.GraphResponse;

import com.facebook.appevents.codeless.ViewIndexer;

public class AppIndexListener implements GraphRequest.Callback {
    /**
     * The response is not inspected. Only the send is logged.
     */
    @Override
    public void onCompleted(GraphResponse response) {
        SdkLogger.Companion.log(LogCategory.APP_EVENTS, ViewIndexer.getTag(), "App index sent to FB!");
    }
}
