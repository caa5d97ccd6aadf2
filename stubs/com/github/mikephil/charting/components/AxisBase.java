// Stand-in for MPAndroidChart's AxisBase/XAxis: customAxisMax/axisMaximum and customAxisMin/axisMinimum are the custom range, axisRange its size; s and E are further flags.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase extends ComponentBase {
    public boolean drawLabels = true, drawAxisLine = true, drawGridLines = true, customAxisMax, customAxisMin, s, E;
    public float axisMaximum, axisMinimum, axisRange;
    public int gridColor;
    public ValueFormatter valueFormatter;
}
