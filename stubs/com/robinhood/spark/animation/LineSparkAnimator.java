// Stand-in for Spark's line animator (not served): draws the line from left to right.
package com.robinhood.spark.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.robinhood.spark.SparkView;

public class LineSparkAnimator implements SparkAnimator {

    @Override
    public Animator getAnimation(SparkView sparkView) {
        // Reveals whole points through setProgress, whereas Spark's line animator draws a growing
        // segment of the path's length.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(a -> sparkView.setProgress((float) a.getAnimatedValue()));
        return animator;
    }
}
