// Stand-in for MPAndroidChart's LineData: the one data set of a chart.
package com.github.mikephil.charting.data;

public class LineData {
    public final LineDataSet set;

    public LineData(LineDataSet set) {
        this.set = set;
    }
}
