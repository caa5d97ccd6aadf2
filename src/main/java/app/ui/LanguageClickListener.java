/*
 * Click handler for the Swedish button: switches to "se" unless the captured language already
 * equals "se" ignoring case, so tapping it again does nothing.
 */
package app.ui;

import android.view.View;

public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageFragment fragment;
    public final String language;

    @Override
    public final void onClick(View view) {
        if (!language.equalsIgnoreCase("se")) {
            fragment.setLanguage(view.getContext(), "se");
        }
    }

    public LanguageClickListener(LanguageFragment fragment, String language) {
        this.fragment = fragment;
        this.language = language;
    }
}
