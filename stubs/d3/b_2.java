// Stand-in for MPAndroidChart's ComponentBase (a = enabled).
package d3;

public class b_2 {
    public boolean a = true;
}
