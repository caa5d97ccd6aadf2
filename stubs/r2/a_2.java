// Stand-in for the Facebook SDK's ThreadCheckHandler state.
package r2;

public class a_2 {
    public static int a;
}
