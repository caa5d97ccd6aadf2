package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.c_2;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final c_2 target;

    public RevealAnimatorListener(c_2 target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        target.a();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        target.d();
    }
}
