/*
 * Implements AuthCallback. When onResult receives a token, it builds an AppProgressRequest from
 * that token and the progress held since construction, then executes it.
 */
package app.ui2;

import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.utils.AuthCallback;

/**
 * Every kind value starts the same AppProgressRequest with the token and the progress given at
 * construction.
 */
public final class AuthProgressCallback implements AuthCallback {

    public final int kind;
    public final AppProgress progress;

    public AuthProgressCallback(AppProgress progress, int kind) {
        this.kind = kind;
        this.progress = progress;
    }

    @Override
    public final void onResult(String token) {
        // A new request is built on each call, so a second onResult sends the same progress again.
        switch (kind) {
            case 0:
                new AppProgressRequest(token, progress).execute();
                break;
            default:
                new AppProgressRequest(token, progress).execute();
                break;
        }
    }
}
