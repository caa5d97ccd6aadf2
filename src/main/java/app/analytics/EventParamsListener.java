/*
 * Forwards each analytics event that has an origin and a name outside the reserved set to the
 * router's logger, as a bundle of name, timestamp and params under code 3.
 */
package app.analytics;

import android.os.Bundle;

import events.EventObserver;

import logging.EventLogger;

public final class EventParamsListener implements EventObserver {
    public final ParamEventRouter router;

    public EventParamsListener(ParamEventRouter router) {
        this.router = router;
    }

    @Override
    public void onEvent(String origin, String name, Bundle params, long timestamp) {
        if(origin != null && !ReservedEventNames.names.contains(name)) {
            Bundle result = new Bundle();
            result.putString("name", name);
            result.putLong("timestampInMillis", timestamp);
            result.putBundle("params", params);
            ((EventLogger) router.listener).dispatch(3, result);
        }
    }
}
