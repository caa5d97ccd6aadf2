// Stand-in for firebase-encoders' DataEncoder (held by the Crashlytics JSON transform, not called here).
package com.google.firebase.encoders;

/**
 * Declares no encode methods, whereas firebase-encoders' DataEncoder is an interface with encode
 * methods.
 */
public class DataEncoder {
}
