// Stand-in for kotlin Intrinsics.stringPlus: joins a string and a value, "null" for null.
package runtime;

public class Strings {
    public static String plus(String first, Object second) {
        return first + second;
    }
}
