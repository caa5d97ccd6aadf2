package app.callbacks;

import sdkinternal.SdkLogger;

import app.diagnostics.LogCategory;
import app.diagnostics.e0;
import app.diagnostics.j0_2;

import app.callbacks.g_2;

public class AppIndexListener implements e0.b_2 {
    /**
     * The response is not inspected. Only the send is logged.
     */
    @Override
    public void a(j0_2 response) {
        SdkLogger.Companion.log(LogCategory.APP_EVENTS, g_2.a(), "App index sent to FB!");
    }
}
