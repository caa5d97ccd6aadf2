/*
 * Static helpers with no shared state apart from two empty name tables.
 */
package mail;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds mail intents, checks keys, and maps analytics event names to their short forms.
 */
public final class MailIntentHelper {

    /**
     * Event names as they are logged, and the names they are reported under (same index). The app
     * renames none, so every name is reported as it is.
     */
    public static final String[] sourceNames = {};
    public static final String[] targetNames = {};

    private MailIntentHelper() {}

    /** An ACTION_SENDTO intent for a mail to the address with the subject filled in. */
    public static Intent createMailIntent(String subject, String address) {
        // ACTION_SENDTO with a mailto Uri offers only apps that handle mailto. A null address
        // gives a bare mailto: Uri.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (address == null ? "" : address)));
        // EXTRA_EMAIL takes an array of addresses, hence the one-element array.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        return intent;
    }

    /** Throws IllegalArgumentException with the message when the value is null or empty. */
    public static String checkNotEmpty(String message, String value) {
        // Returns the value unchanged, so a check and an assignment fit in one expression. A
        // string of spaces passes.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }

    /** The name at the same index in targets as name has in sources, or null when it is not there. */
    public static String lookup(String name, String[] sources, String[] targets) {
        if (name == null) {
            return null;
        }
        // Stops at the shorter array so unequal lengths never index past either one. For example,
        // sources {a, b} with targets {x} maps a to x but b to null. For duplicate sources the
        // first match wins.
        for (int i = 0; i < Math.min(sources.length, targets.length); i++) {
            if (name.equals(sources[i])) {
                return targets[i];
            }
        }
        return null;
    }
}
