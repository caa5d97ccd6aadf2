/*
 * Updates the animated route and highlight on each frame of a path animation. The animator must
 * supply integer values named x, y and radius, because each one is cast to Integer. The trail
 * grows as one Path started at startPoint, and the highlight is either rebuilt as a rounded box or
 * has a circle added at endPoint.
 */
package levels.ui;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.Point;

import se.callevan.takorkort.levels.LevelBaseView;

public final class PathAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final boolean useArc; public final Point endPoint, startPoint; public final LevelBaseView view;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int x = (Integer) animator.getAnimatedValue("x");
        int y = (Integer) animator.getAnimatedValue("y");
        // The trail is created on the first frame and then extended with one line segment per
        // frame until the end listener clears it.
        if (view.activePath == null) {
            view.activePath = new Path();
            view.activePath.moveTo(startPoint.x, startPoint.y);
        }
        view.activePath.lineTo(x, y);
        int radius = (Integer) animator.getAnimatedValue("radius");
        if (useArc) {
            // Grow a rounded box around the exam node
            int halfWidth = view.dpToPx(radius + 111);
            int bottom = view.dpToPx(radius + 6);
            int top = view.dpToPx(radius + 6);
            float cornerRadius = view.dpToPx(radius + 13);
            view.highlightPath = LevelBaseView.createRoundedRectPath(-halfWidth, bottom + endPoint.y, halfWidth, endPoint.y - top, cornerRadius, cornerRadius);
        } else {
            if (view.highlightPath == null) {
                view.highlightPath = new Path();
            }
            // Circles are added to the existing path on every frame, so earlier circles remain
            // until the path is cleared.
            view.highlightPath.addCircle(endPoint.x, endPoint.y, view.dpToPx(radius), Path.Direction.CW);
        }
        view.invalidate(); }

    public PathAnimatorUpdateListener(LevelBaseView view, Point startPoint, boolean useArc, Point endPoint) {
        this.view = view;
        this.startPoint = startPoint;
        this.useArc = useArc;
        this.endPoint = endPoint; }
    }
