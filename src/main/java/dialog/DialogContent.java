/*
 * Holds the text of a dialog and never changes after construction. The short constructor is for
 * content that has only a cancel text. create builds the upgrade-timer notice by formatting the
 * hours into its info string.
 */
package dialog;

import android.content.Context;

import se.callevan.takorkortlite.R;

/**
 * What a dialog shows: its title, text, button texts and the links its confirm button opens.
 */
public final class DialogContent {

    public final Context context;
    public final String title;
    public final String info;
    public final String cancelText;
    public final String confirmText;
    public final String[] links;

    public DialogContent(Context context, String title, String info) {
        // The cancel button gets the close string as its label; confirmText and links stay null.
        this(context, title, info, context.getString(R.string.dialog_close), null, null);
    }

    public DialogContent(Context context, String title, String info, String cancelText, String confirmText, String[] links) {
        this.context = context;
        this.title = title;
        this.info = info;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.links = links;
    }

    /** The notice that new levels open after the given number of hours. */
    public static DialogContent create(Context context, int hours) {
        // The hours are the format argument of upgrade_timer_info; for example, hours 5 puts 5
        // wherever that string places its argument.
        return new DialogContent(context, context.getString(R.string.upgrade_timer_title),
                context.getString(R.string.upgrade_timer_info, hours));
    }
}
