/*
 * Appends two strings to the caller's builder and returns its whole content, including any text
 * the builder already held.
 */
package text;

/**
 * String joining through a given builder.
 */
public final class StringBuilderHelper {

    private StringBuilderHelper() {
    }

    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
