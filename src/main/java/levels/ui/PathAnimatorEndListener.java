/*
 * Clears the animated trail and highlight when a path animation ends, then redraws the view so
 * both disappear.
 */
package levels.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import se.callevan.takorkort.levels.LevelBaseView;

public final class PathAnimatorEndListener extends AnimatorListenerAdapter {
    public final LevelBaseView view;
    public PathAnimatorEndListener(LevelBaseView view) { this.view = view; }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.activePath = null;
        view.highlightPath = null;
        view.invalidate();
    }
}
