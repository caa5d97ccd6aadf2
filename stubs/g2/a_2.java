// Stand-in for a Facebook app-events feature manager (a = instance, b = enabled flag, b() = start).
package g2;

public class a_2 {
    public static final a_2 a = new a_2();
    public static boolean b;
    public boolean started;

    public void b() {
        started = b;
    }
}
