// Stand-in for MPAndroidChart's LineDataSet: the points, a = colours, E = draw circles, x = line width in px, y = circle radius, j = draw values.
package e3;

import java.util.ArrayList;
import java.util.List;

public class o_2 {
    public final List<b_2> values;
    public List<Integer> a = new ArrayList<>();
    public boolean E = true, j = true;
    public float x;
    public int y;

    public o_2(List<b_2> values) {
        this.values = values;
    }
}
