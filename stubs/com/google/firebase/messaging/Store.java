// Stand-in for Firebase Messaging's token Store (token per scope, in memory).
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class Store {
    public final Map<String, String> tokens = new HashMap<>();
}
