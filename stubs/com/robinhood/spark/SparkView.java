// Stand-in for Robinhood's SparkView (not served): a plain line chart of the adapter's Y values,
// scaled to the view.
package com.robinhood.spark;

import android.animation.Animator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.robinhood.spark.animation.SparkAnimator;

public class SparkView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private SparkAdapter adapter;
    private SparkAnimator animator;
    private float progress = 1f;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (animator != null) {
                Animator animation = animator.getAnimation(SparkView.this);
                if (animation != null) animation.start();
            }
            invalidate();
        }
    };

    public SparkView(Context context) {
        this(context, null);
    }

    public SparkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Line colour and width are fixed here and no XML attributes are read, whereas Spark takes
        // the line colour, width and fill from them.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.rgb(0x86, 0xC7, 0x7C));
    }

    public SparkAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SparkAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        invalidate();
    }

    public void setSparkAnimator(SparkAnimator sparkAnimator) {
        animator = sparkAnimator;
    }

    public void setProgress(float value) {
        progress = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null || adapter.getCount() < 2) return;
        int count = adapter.getCount();
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            min = Math.min(min, adapter.getY(i));
            max = Math.max(max, adapter.getY(i));
        }
        float range = max - min == 0 ? 1 : max - min;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        int shown = Math.max(2, Math.round(count * progress));
        path.reset();
        for (int i = 0; i < Math.min(shown, count); i++) {
            float x = getPaddingLeft() + width * i / (count - 1);
            float y = getPaddingTop() + height - height * (adapter.getY(i) - min) / range;
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        canvas.drawPath(path, paint);
    }
}
