package app.callbacks;

import sdkinternal.SdkLogger;

import com.facebook.LoggingBehavior;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import com.facebook.appevents.codeless.ViewIndexer;

public class AppIndexListener implements GraphRequest.Callback {
    /**
     * The response is not inspected. Only the send is logged.
     */
    @Override
    public void onCompleted(GraphResponse response) {
        SdkLogger.Companion.log(LoggingBehavior.APP_EVENTS, ViewIndexer.getTag(), "App index sent to FB!");
    }
}
