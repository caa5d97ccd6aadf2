// Stand-in for gms common's Preconditions (i = checkNotNull).
package s4;

public class q_2 {
    public static <T> T i(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }
}
