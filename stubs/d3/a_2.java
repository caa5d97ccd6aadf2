// Stand-in for MPAndroidChart's AxisBase/XAxis: r = draw labels, q = draw axis line, p = draw grid lines, z/y = custom maximum, A/x = custom minimum, B = range, g = grid colour, f = value formatter, s and E = further flags.
package d3;

import f3.c_2;

public class a_2 extends b_2 {
    public boolean r = true, q = true, p = true, y, x, s, E;
    public float z, A, B;
    public int g;
    public c_2 f;
}
