/*
 * Callback through which VersionHelper hands the fetched content versions to the UI thread.
 */
package se.callevan.takorkort.backend.utils;

import se.callevan.takorkort.backend.models.version.Version;

/**
 * Receives the content versions fetched by VersionHelper.
 */
public interface VersionCallback {
    void onResult(Version[] versions);
}
