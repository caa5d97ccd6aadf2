package app.ui;

import android.view.View;

public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageFragment fragment;
    public final String language;

    @Override
    public final void onClick(View view) {
        LanguageFragment languageFragment = fragment;
        String str = language;
        int defaultState = LanguageFragment.DEFAULT_STATE;
        // Switches to Swedish only when the current language is not already "se", ignoring case,
        // so tapping the active language does nothing.
        if (!str.equalsIgnoreCase("se")) {
            languageFragment.setLanguage(view.getContext(), "se");
        }
    }

    public LanguageClickListener(LanguageFragment fragment, String language) {
        this.fragment = fragment;
        this.language = language;
    }
}
