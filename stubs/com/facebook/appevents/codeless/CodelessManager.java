// Stand-in for the Facebook SDK's CodelessManager (its view-indexing trigger, isCodelessEnabled,
// and isCheckingSession = its session check already started).
package com.facebook.appevents.codeless;

import java.util.concurrent.atomic.AtomicBoolean;

public class CodelessManager {
    public static final ViewIndexingTrigger viewIndexingTrigger = new ViewIndexingTrigger();
    public static final AtomicBoolean isCodelessEnabled = new AtomicBoolean(false);
    public static boolean isCheckingSession;
}
