/*
 * Keeps a circular reveal widget's cache only while an animation runs: it is built when the
 * animation starts and destroyed when it ends.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final CircularRevealWidget target;

    public RevealAnimatorListener(CircularRevealWidget target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        target.destroyCircularRevealCache();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        target.buildCircularRevealCache();
    }
}
