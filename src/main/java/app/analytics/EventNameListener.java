/*
 * Forwards analytics events whose names the router has registered, renaming each through the
 * lookup tables and dispatching it to the router's logger as a bundle with code 2.
 */
package app.analytics;

import android.os.Bundle;

import events.EventObserver;

import logging.EventLogger;

import mail.MailIntentHelper;

public final class EventNameListener implements EventObserver {
    public final NameEventRouter router;

    public EventNameListener(NameEventRouter router) {
        this.router = router;
    }

    @Override
    public void onEvent(String origin, String name, Bundle params, long timestamp) {
        if(router.eventNames.contains(name)) {
            Bundle result = new Bundle();
            String mappedName = MailIntentHelper.lookup(name, MailIntentHelper.sourceNames, MailIntentHelper.targetNames);
            // A null from the lookup means the name has no mapping, so the unmapped name is sent
            // instead.
            result.putString("events", mappedName != null ? mappedName : name);
            ((EventLogger) router.listener).dispatch(2, result);
        }
    }
}
