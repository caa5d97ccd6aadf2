/*
 * Handles a confirm click for one of two dialogs, picked by kind, with target and payload cast to
 * the matching types only when the click happens. Kind 0 treats target as a LinkDialog and payload
 * as a DialogContent: it dismisses the dialog and opens a link in an outside app, first saving a
 * review preference when flag is set. Any other kind treats target as MyFriendsActivity and
 * payload as a Friend: it starts a token request with one of two callback types and closes the
 * friend dialog.
 */
package dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import auth.TokenCallback;
import app.callbacks.ActionCallback;

import se.callevan.takorkort.backend.models.friend.Friend;
import se.callevan.takorkort.backend.utils.AuthHelper;
import se.callevan.takorkort.game.friends.MyFriendsActivity;

/**
 * Click listener used for the confirm button of LinkDialog (kind 0)
 * and for the friend dialog of MyFriendsActivity (any other kind).
 */
public final class DialogActionListener implements View.OnClickListener {

    /**
     * 0 selects the link-dialog branch; every other value, negative ones included, falls to the
     * friend branch.
     */
    public final int kind;
    /**
     * Cast in onClick to LinkDialog or MyFriendsActivity by kind, so a mismatched target only
     * fails with ClassCastException when the button is clicked.
     */
    public final Object target;
    /**
     * Kind 0: whether confirming also stores the review opt-out. Other kinds: whether
     * ActionCallback is used instead of TokenCallback.
     */
    public final boolean flag;
    /**
     * Cast in onClick to DialogContent for kind 0 or to Friend otherwise.
     */
    public final Object payload;

    /**
     *
     * Constructor - Target and payload typecast to objects for reusability
     * @param target Object
     * @param flag Boolean
     * @param payload Object
     * @param kind Enum style representation
     */
    public DialogActionListener(final Object target, final boolean flag, final Object payload, final int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                final LinkDialog actionDialog = (LinkDialog) this.target;
                final DialogContent content = (DialogContent) this.payload;
                // Both branches open the same link the same way; the flag only adds the preference
                // write before it.
                if(this.flag) {
                    // Stop asking for a review
                    final SharedPreferences.Editor editor = content.context.getSharedPreferences("review_preference", 0).edit();
                    // -1 is written under "review_key" in the "review_preference" file, private
                    // mode 0.
                    editor.putInt("review_key", -1);
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the link can open without waiting.
                    editor.apply();
                    actionDialog.dismiss();
                    // links[0] is tried first; links[1] is read only if no installed activity
                    // handles the first URI, and a failure on the second start is not caught here.
                    try {
                        content.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.links[0])));
                    } catch (ActivityNotFoundException e) {
                        content.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.links[1])));
                    }
                } else {
                    actionDialog.dismiss();
                    try {
                        content.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.links[0])));
                    } catch (ActivityNotFoundException e) {
                        content.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(content.links[1])));
                    }
                }
                break;
            default:
                final MyFriendsActivity activity = (MyFriendsActivity) this.target;
                final Friend friend = (Friend) this.payload;
                if(this.flag) {
                    // Both callback types get id 5, the activity and the friend; only the class
                    // differs.
                    new AuthHelper(activity.prefs, new ActionCallback(5, activity, friend)).getToken();
                } else {
                    new AuthHelper(activity.prefs, new TokenCallback(5, activity, friend)).getToken();
                }
                // Runs once getToken returns, so the dialog closes without waiting for any token
                // result delivered later.
                activity.friendDialog.dismiss();
                break;
        }
    }
}
