/*
 * Holds a kind, a target and a payload until a token arrives, then onResult starts the matching
 * backend delegate with that token.
 */
package auth;

import se.callevan.takorkort.backend.delegates.implementations.CreateReportDelegate;
import se.callevan.takorkort.backend.delegates.implementations.RetrieveNewGameDelegate;
import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.models.report.Report;
import se.callevan.takorkort.backend.utils.AuthCallback;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

import dialog.ReportDialog;
import dialog.ReportResultCallback;

/**
 * Runs a request once the sign-in token is there. Kind 4 sends the ReportDialog's report; any
 * other kind starts a game against the friend of MyFriendsActivity.
 */
public final class TokenCallback implements AuthCallback {

    public final int kind;
    /**
     * Its type depends on kind: ReportDialog for 4, MyFriendsActivity otherwise; a mismatch throws
     * ClassCastException in onResult.
     */
    public final Object target;
    /**
     * A Report for kind 4, a Friend otherwise.
     */
    public final Object payload;

    public TokenCallback(final int kind, final Object target, final Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onResult(final String token) {
        switch (kind) {
            case 4:
                // The dialog is wrapped in a ReportResultCallback that is passed to the delegate.
                new CreateReportDelegate((Report) payload, token, new ReportResultCallback((ReportDialog) target)).doDelegate();
                break;
            default:
                final MyFriendsActivity activity = (MyFriendsActivity) target;
                // The new game is requested for the friend's user ID, with a GameStartCallback
                // built on the activity.
                new RetrieveNewGameDelegate(((Friend) payload).getUserID(), token, new MyFriendsActivity.GameStartCallback(activity)).doDelegate();
                break;
        }
    }
}
