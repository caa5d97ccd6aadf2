// Stand-in for kotlin.jvm.internal.Intrinsics (a = areEqual, e = checkNotNullExpressionValue, f = checkNotNullParameter, l = throwUninitializedPropertyAccessException).
package s9;

public class h_2 {
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void e(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    public static void f(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void l(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
