/*
 * Checked exception that carries a message and, in one constructor, a SecurityException as its
 * cause.
 */
package app.cache;

import java.util.Locale;

public final class ConfigException extends Exception {
    public ConfigException(String str, SecurityException cause) {
        super(str, cause);
    }

    public ConfigException(String str) {
        super(str);
        if (str != null) {
            str.toLowerCase(Locale.US).getClass();
        }
    }
}
