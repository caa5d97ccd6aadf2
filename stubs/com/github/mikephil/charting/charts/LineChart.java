// Stand-in for MPAndroidChart's LineChart (not served by Maven Central): a view that holds the data and settings it is given and draws the line of its points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/**
 * Unlike MPAndroidChart, the setters here only store their values, and only the data line is
 * drawn: no axes, labels, grid, legend, circles or values, and the touch and zoom flags change
 * nothing.
 */
public class LineChart extends View {

    public LineData data;
    public final YAxis axisLeft = new YAxis();
    public final YAxis axisRight = new YAxis();
    public final AxisBase xAxis = new AxisBase();
    public final ComponentBase legend = new ComponentBase();
    public final ComponentBase description = new ComponentBase();
    public boolean drawBorders, doubleTapToZoom, pinchZoom, touchEnabled, dragEnabled, scaleEnabled, drawGridBackground, drawMarkers;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) { this.data = data; }
    public LineData getData() { return data; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public AxisBase getXAxis() { return xAxis; }
    public ComponentBase getLegend() { return legend; }
    public ComponentBase getDescription() { return description; }
    public void setDrawBorders(boolean enabled) { drawBorders = enabled; }
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoom = enabled; }
    public void setPinchZoom(boolean enabled) { pinchZoom = enabled; }
    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
    public void setDrawMarkers(boolean enabled) { drawMarkers = enabled; }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.set.values.size() < 2) {
            return;
        }
        LineDataSet set = data.set;
        paint.setColor(set.colors != null && !set.colors.isEmpty() ? set.colors.get(0) : 0xFF000000);
        paint.setStrokeWidth(set.lineWidth > 0 ? set.lineWidth : 3f);
        // The y scale runs from zero to the left axis maximum, or to 100 when that is not
        // positive, ignoring axisMinimum and the data; MPAndroidChart fits the range to the data.
        float max = axisLeft.axisMaximum > 0 ? axisLeft.axisMaximum : 100f;
        float stepX = (float) getWidth() / (set.values.size() - 1);
        for (int i = 1; i < set.values.size(); i++) {
            Entry a = set.values.get(i - 1), b = set.values.get(i);
            canvas.drawLine(a.x * stepX, getHeight() * (1 - a.y / max), b.x * stepX, getHeight() * (1 - b.y / max), paint);
        }
    }
}
