/*
 * Logs a fixed message under the app events logging behavior, tagged with ViewIndexer's tag, when
 * the graph request completes, whatever the response holds.
 */
package app.callbacks;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.internal.Logger;

public class AppIndexListener implements GraphRequest.Callback {
    @Override
    public void onCompleted(GraphResponse response) {
        Logger.Companion.log(LoggingBehavior.APP_EVENTS, ViewIndexer.getTag(), "App index sent to FB!");
    }
}
