// Stand-in for Crashlytics' StaticSessionData (values handed to a native session).
package com.google.firebase.crashlytics.internal.model;

import java.util.HashMap;
import java.util.Map;

public class StaticSessionData {
    public final Map<String, String> values = new HashMap<>();
}
