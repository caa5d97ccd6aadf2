// Stand-in for an androidx.activity internal static lambda body (FullyDrawnReporter/ComponentDialog runnable); only the library-internal PostedEffect kind 0 calls it.
package androidx.activity;

public class h_2 {
    public Runnable body;

    public static void a(h_2 target) {
        if (target.body != null) {
            target.body.run();
        }
    }
}
