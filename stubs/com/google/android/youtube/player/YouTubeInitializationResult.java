// Stand-in for the YouTube Android Player API (not served): the result of a service check or an
// initialisation.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING,
    INTERNAL_ERROR
}
