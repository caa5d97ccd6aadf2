/*
 * Pinch-to-zoom and drag-to-pan for an ImageView, kept in one Matrix that is reapplied after every
 * event. The ScaleGestureDetector is created on the first touch from the view's context, and each
 * event goes to it before the pan logic reads the same event.
 */
package app.utils;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch to zoom (1x to 5x) and drag to pan a full-screen ImageView.
 */
public final class ImageTouchListener implements View.OnTouchListener {

    public final Matrix matrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    /**
     * Current zoom, kept between 1 and 5 by onScale.
     */
    public float scale = 1f;
    public float lastX, lastY;

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        final ImageView imageView = (ImageView) view;
        if (scaleDetector == null) {
            scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The clamped target scale divided by the current one gives the step to apply,
                    // e.g. scale 4 with a gesture factor of 1.5 targets 6, which clamps to 5, so
                    // factor is 1.25.
                    float factor = Math.max(1f, Math.min(5f, scale * detector.getScaleFactor())) / scale;
                    scale *= factor;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning is skipped during a pinch and at 1x.
                if (!scaleDetector.isInProgress() && scale > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                }
                // Updated on every move, even when not panning, so a pan resumes without a jump.
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageMatrix(matrix);
        return true;
    }
}
