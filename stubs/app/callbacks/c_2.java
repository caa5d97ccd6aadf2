// Stand-in for a Facebook codeless-events manager (g = its setup task already started).
package app.callbacks;

public class c_2 {
    public static boolean g;
}
