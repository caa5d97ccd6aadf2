/*
 * Runs a small follow-up step after an answer or a page change. Kind 8 is the only code with its
 * own branch. Every other code, 7 included, gives a virtual-key haptic tap on a View target.
 */
package androidx.activity;

import android.view.HapticFeedbackConstants;
import android.view.View;

import se.callevan.takorkort.roadsigns.CategoryTracker;
import se.callevan.takorkort.theory.TheoryView;

import utils.ViewUtils;

/**
 * Posted follow-ups: 7 gives haptic feedback on a wrongly chosen answer option, 8 tracks the
 * category of the theory page just selected in TheoryView.
 */
public final class PostedFollowUp implements Runnable {

    public final Object target;
    public final int kind;

    public PostedFollowUp(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8:
                TheoryView activity = (TheoryView) target;
                // The category is passed through ViewUtils.formatCategory before CategoryTracker
                // records it.
                CategoryTracker.track(ViewUtils.formatCategory(activity.theory.getCategory()));
                break;
            default:
                ((View) target).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                break;
        }
    }
}
