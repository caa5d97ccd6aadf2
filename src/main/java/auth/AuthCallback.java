/*
 * Reports a theory as read once a sign-in token is available: onResult builds a one-item progress
 * list and sends it with that token.
 */
package auth;

import java.util.ArrayList;

import se.callevan.takorkort.backend.async.AppProgressRequest;
import se.callevan.takorkort.backend.models.progress.AppProgress;
import se.callevan.takorkort.backend.models.progress.ItemKey;
import se.callevan.takorkort.backend.models.progress.ProgressReq;
import se.callevan.takorkort.theory.TheoryView;

/**
 * Token callback of TheoryView (kind 10): uploads the current theory as read.
 */
public final class AuthCallback implements se.callevan.takorkort.backend.utils.AuthCallback {

    public final TheoryView activity;
    public final int kind;

    public AuthCallback(TheoryView activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onResult(String token) {
        // The ID is read from activity.theory when the token arrives, not when the callback is
        // built.
        ArrayList<ProgressReq> progress = new ArrayList<>();
        // A read theory is reported with status 0.
        progress.add(new ProgressReq(new ItemKey("Theory", activity.theory.getID()), 0));
        new AppProgressRequest(token, new AppProgress(progress)).execute();
    }
}
