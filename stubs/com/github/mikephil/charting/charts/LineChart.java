// Stand-in for MPAndroidChart's LineChart (not served by Maven Central): a view that holds the data and settings it is given and draws the line of its points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import d3.a_2;
import d3.b_2;
import d3.i_2;
import e3.n_2;

public class LineChart extends View {

    public n_2 data;
    public final i_2 axisLeft = new i_2();
    public final i_2 axisRight = new i_2();
    public final a_2 xAxis = new a_2();
    public final b_2 legend = new b_2();
    public final b_2 description = new b_2();
    public boolean drawBorders, doubleTapToZoom, pinchZoom, touchEnabled, dragEnabled, scaleEnabled, drawGridBackground, drawMarkers;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(n_2 data) { this.data = data; }
    public n_2 getData() { return data; }
    public i_2 getAxisLeft() { return axisLeft; }
    public i_2 getAxisRight() { return axisRight; }
    public a_2 getXAxis() { return xAxis; }
    public b_2 getLegend() { return legend; }
    public b_2 getDescription() { return description; }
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
        e3.o_2 set = data.set;
        paint.setColor(set.a != null && !set.a.isEmpty() ? set.a.get(0) : 0xFF000000);
        paint.setStrokeWidth(set.x > 0 ? set.x : 3f);
        float max = axisLeft.z > 0 ? axisLeft.z : 100f;
        float stepX = (float) getWidth() / (set.values.size() - 1);
        for (int i = 1; i < set.values.size(); i++) {
            e3.b_2 a = set.values.get(i - 1), b = set.values.get(i);
            canvas.drawLine(a.x * stepX, getHeight() * (1 - a.y / max), b.x * stepX, getHeight() * (1 - b.y / max), paint);
        }
    }
}
