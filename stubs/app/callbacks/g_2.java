// Stand-in for the Facebook SDK's app-index logger tag holder (a = TAG).
package app.callbacks;

public class g_2 {
    public static String a() {
        return "AppIndex";
    }
}
