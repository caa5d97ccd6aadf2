// Stand-in for MPAndroidChart's YAxis.
package d3;

public class i_2 extends a_2 {
}
