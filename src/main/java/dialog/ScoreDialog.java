/*
 * Adds nothing to BaseDialog; the caller picks the theme and supplies all content.
 */
package dialog;

import android.content.Context;

/**
 * A dialog for a game score; its close button dismisses it (auth ActionClickListener kind 1).
 */
public final class ScoreDialog extends BaseDialog {

    public ScoreDialog(final Context context, final int themeResId) {
        super(context, themeResId);
    }
}
