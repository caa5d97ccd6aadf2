// Stand-in for MPAndroidChart's LineData: the one data set of a chart.
package e3;

public class n_2 {
    public final o_2 set;

    public n_2(o_2 set) {
        this.set = set;
    }
}
