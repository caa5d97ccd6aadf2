// Stand-in for a Facebook app-events feature manager (a = its state).
package w1;

public class m_2 {
    public static int a;
}
