// Stand-in for a Facebook app-events feature manager (a = instance).
package d2;

public class d_2 {
    public static final d_2 a = new d_2();
}
