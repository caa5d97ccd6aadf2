/*
 * Circular seek control drawn as a background arc, a progress arc over it and a thumb drawable at
 * the progress end. init reads attributes, clamps values and builds both paints. onMeasure fits a
 * square arc rectangle centred in the view and places the thumb, and setProgress recomputes the
 * progress angle and thumb position and redraws. onDraw uses only these stored values, with angles
 * counted from the top of the circle.
 */
package se.callevan.takorkort.graphics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import se.callevan.takorkortlite.R;

public class SeekArc extends View {


    public Paint arcPaint, progressPaint;

    public Drawable thumb;

    public int thumbX, thumbY;

    public int max = 100, progress = 0,
            progressWidth = 4, arcWidth = 8,
            startAngle = 0, sweepAngle = 360, rotation = 0,
            arcRadius = 0, centerX, centerY;

    /**
     * Degrees of the sweep covered by progress: progress / max × sweepAngle, e.g. 25 of 100 on a
     * 360° sweep gives 90.
     */
    public float progressAngle = 0;

    public RectF arcRect = new RectF();

    public boolean roundedEdges = false, touchEnabled = true,
            clockwise = true;


    public SeekArc(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, R.attr.seekArcStyle);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public final void init(Context context, AttributeSet attrs, int defStyle) {

        float density = context.getResources().getDisplayMetrics().density;
        //The initial fallback values
        int arcColor = ContextCompat.getColor(context, R.color.progress_gray),
                progressColor = ContextCompat.getColor(context, R.color.main_green);
        thumb = ContextCompat.getDrawable(context, R.drawable.seek_arc_control_selector);

        // The default progress width of 4 becomes 4 × density pixels, e.g. 12 on a density-3
        // screen; getDimension below already returns pixels.
        progressWidth = (int) (progressWidth * density);

        if (attrs != null) {
            // Attribute initialization
            final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SeekArc,
                    defStyle, 0);

            Drawable thumb = attributes.getDrawable(R.styleable.SeekArc_seekArcThumb);
            if (thumb != null) {
                this.thumb = thumb;
            }

            max = attributes.getInteger(R.styleable.SeekArc_seekArcMax, max);
            progress = attributes.getInteger(R.styleable.SeekArc_seekArcProgress, progress);
            progressWidth = (int) attributes.getDimension(R.styleable.SeekArc_seekArcProgressWidth, progressWidth);
            arcWidth = (int) attributes.getDimension(R.styleable.SeekArc_seekArcArcWidth, arcWidth);
            startAngle = attributes.getInt(R.styleable.SeekArc_seekArcStartAngle, startAngle);
            sweepAngle = attributes.getInt(R.styleable.SeekArc_seekArcSweepAngle, sweepAngle);
            rotation = attributes.getInt(R.styleable.SeekArc_seekArcRotation, rotation);
            roundedEdges = attributes.getBoolean(R.styleable.SeekArc_seekArcRoundedEdges, roundedEdges);
            touchEnabled = attributes.getBoolean(R.styleable.SeekArc_seekArcTouchInside, touchEnabled);
            clockwise = attributes.getBoolean(R.styleable.SeekArc_seekArcClockwise, clockwise);
            arcColor = attributes.getColor(R.styleable.SeekArc_seekArcArcColor, arcColor);
            progressColor = attributes.getColor(R.styleable.SeekArc_seekArcProgColor, progressColor);

            attributes.recycle();
        }

        int thumbHalfHeight = this.thumb.getIntrinsicHeight() / 2;
        int thumbHalfWidth = this.thumb.getIntrinsicWidth() / 2;
        // Bounds are centred on the origin so the translate in onDraw places the thumb's centre on
        // the arc.
        this.thumb.setBounds(-thumbHalfWidth, -thumbHalfHeight, thumbHalfWidth, thumbHalfHeight);

        // Progress is clamped to 0..max and the sweep to 0..360; a start angle above 360 resets to
        // 0 and a negative one becomes 0.
        progress = (progress > max) ? max : progress;
        progress = Math.max(progress, 0);
        sweepAngle = (sweepAngle > 360) ? 360 : sweepAngle;
        sweepAngle = Math.max(sweepAngle, 0);
        startAngle = (startAngle > 360) ? 0 : startAngle;
        startAngle = Math.max(startAngle, 0);
        progressAngle = (progress / (float) max) * sweepAngle;

        // Arc Paint
        arcPaint = new Paint();
        arcPaint.setColor(arcColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);

        // Progress Paint
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);

        if (roundedEdges) {
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }

    }

    @Override
    public final void drawableStateChanged() {
        super.drawableStateChanged();

        // Passes the view's drawable state to the thumb so a selector thumb can show its pressed
        // or focused look.
        if (thumb != null && thumb.isStateful()) {
            int[] state = getDrawableState();
            thumb.setState(state);
        }
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // Counter-clockwise mode mirrors the canvas horizontally about the arc centre, which also
        // mirrors the thumb.
        if (!clockwise) {
            canvas.scale(-1, 1, arcRect.centerX(), arcRect.centerY());
        }

        // Draw the arcs
        int arcStart = startAngle - 90 + rotation;
        int arcSweep = sweepAngle;
        // drawArc measures 0° at three o'clock, so the -90 in arcStart moves the start to twelve
        // o'clock when startAngle and rotation are 0.
        canvas.drawArc(arcRect, arcStart, arcSweep, false, arcPaint);
        canvas.drawArc(arcRect, arcStart, progressAngle, false, progressPaint);

        // Draw the thumb nail
        canvas.translate(centerX - thumbX, centerY - thumbY);
        // At progress 0 the thumb angle is 90°, so thumbX = 0 and thumbY = arcRadius, and the
        // translate lands on the top of the circle where the arc starts; at progressAngle 90 it
        // lands at three o'clock.
        thumb.draw(canvas);

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int min = Math.min(width, height);

        centerX = (int) (width * 0.5f);
        centerY = (int) (height * 0.5f);

        // Example: a 200 × 300 view with left padding 20 gives min 200, diameter 180, radius 90
        // and a rectangle from (10, 60) to (190, 240); only the left padding is subtracted.
        int arcDiameter = min - getPaddingLeft();
        arcRadius = (arcDiameter / 2);
        float top = (height / 2f) - arcDiameter / 2f;
        float left = (width / 2f) - arcDiameter / 2f;

        arcRect.set(left, top, left + arcDiameter, top + arcDiameter);

        // The +90 pairs with the subtraction in onDraw's translate so that zero progress maps to
        // the top of the circle.
        int angle = (int) progressAngle + startAngle + rotation + 90;
        thumbX = (int) (arcRadius * Math.cos(Math.toRadians(angle)));
        thumbY = (int) (arcRadius * Math.sin(Math.toRadians(angle)));

        // super.onMeasure records the measured size; the arc geometry above is recomputed on every
        // measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setProgress(int progress) {

        // -1 is ignored, leaving progress and thumb unchanged.
        if (progress == -1) return;

        progress = (progress > max) ? max : progress;
        progress = (progress < 0) ? 0 : progress;
        this.progress = progress;
        progressAngle = (progress / (float) max) * sweepAngle;

        // Uses arcRadius from the last measure; before any measure it is 0 and the thumb stays at
        // the centre.
        int angle = (int) (startAngle + progressAngle + rotation + 90);
        thumbX = (int) (arcRadius * Math.cos(Math.toRadians(angle)));
        thumbY = (int) (arcRadius * Math.sin(Math.toRadians(angle)));

        invalidate();
    }

    public void setProgressColor(int color) {
        // Only the paint changes; the new colour shows on the next redraw since no invalidate is
        // requested here.
        progressPaint.setColor(color);
    }

}
