// Stand-in for Spark's animator type (not served): how a SparkView reveals a new line.
package com.robinhood.spark.animation;

import android.animation.Animator;

import com.robinhood.spark.SparkView;

public interface SparkAnimator {

    Animator getAnimation(SparkView sparkView);
}
