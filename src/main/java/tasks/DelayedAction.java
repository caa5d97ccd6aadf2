/*
 * A Runnable that carries a target object and a kind code. run switches on the kind and casts the
 * target to the type that kind expects, so a mismatched pair throws ClassCastException. Unknown
 * kinds do nothing.
 */
package tasks;

import android.widget.ScrollView;

import dialog.MailDialog;

import levels.ui.LevelsFragment;

/**
 * One Runnable for several delayed jobs; kind picks the job and the type target is cast to.
 */
public final class DelayedAction implements Runnable {

    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                // Queued by the analytics settings callback with the app id; the app has no
                // feature task to run for it.
                break;
            case 8: {
                // The address was sent: the mail dialog closes.
                MailDialog dialog = (MailDialog) target;
                // Only a dialog that is still showing is dismissed, so a run after the dialog has
                // already closed does nothing.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            }
            case 9: {
                // Scrolls the levels map so that the next level sits near the bottom of the screen.
                LevelsFragment fragment = (LevelsFragment) target;
                ScrollView scrollView = fragment.scrollView;
                // For example, a current position of 1800 in a 600-high view scrolls to 1200;
                // positions that are less than the view's height give 0.
                scrollView.scrollTo(0, Math.max(0, fragment.levelView.getCurrentPosition() - scrollView.getHeight()));
                break;
            }
            default:
                break;
        }
    }
}
