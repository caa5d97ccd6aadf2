// Stand-in for the Facebook SDK's ThreadCheckHandler state.
package com.facebook.internal.instrument.threadcheck;

public class ThreadCheckHandler {
    public static int state;
}
