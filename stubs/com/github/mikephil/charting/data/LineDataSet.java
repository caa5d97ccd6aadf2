// Stand-in for MPAndroidChart's LineDataSet: the points, their colours, line width in px and further settings (y = circle radius).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
    public final List<Entry> values;
    public List<Integer> colors = new ArrayList<>();
    public boolean drawCircles = true, drawValues = true;
    public float lineWidth;
    public int y;

    public LineDataSet(List<Entry> values) {
        this.values = values;
    }
}
