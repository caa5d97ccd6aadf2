/*
 * Language picker screen: it highlights the button for the saved language and orders the prompts
 * to match, then lets the buttons call setLanguage, which saves the choice, applies the locale and
 * restarts onboarding. The Swedish button goes through LanguageClickListener and the English one
 * through DelegatingClickListener.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.auth.callbacks.DelegatingClickListener;
import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkort.first.OnBoardingActivity;
import se.callevan.takorkort.utils.layout.Button;
import se.callevan.takorkortlite.R;
import utils.ViewUtils;

public class LanguageFragment extends Fragment {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.language_fragment, viewGroup, false);
        // Without an attached activity there is no context for preferences or colors, so no view
        // is returned even though the layout was already inflated.
        if (getActivity() == null) {
            return null;
        }
        String language = new SharedPreferencesHelper(getActivity()).getLanguage();
        Button swedishButton = root.findViewById(R.id.lang_se);
        Button englishButton = root.findViewById(R.id.lang_en);
        TextView primaryPrompt = root.findViewById(R.id.choose_lang_primary);
        TextView secondaryPrompt = root.findViewById(R.id.choose_lang_secondary);
        // Only "se", ignoring case, selects Swedish; any other saved value, known or not,
        // highlights English and puts the English prompt first.
        if (language.equalsIgnoreCase("se")) {
            swedishButton.setBackgroundResource(R.drawable.button_selector_gray_1);
            swedishButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            primaryPrompt.setText(R.string.choose_lang_se);
            secondaryPrompt.setText(R.string.choose_lang_en);
        } else {
            englishButton.setBackgroundResource(R.drawable.button_selector_gray_1);
            englishButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
            primaryPrompt.setText(R.string.choose_lang_en);
            secondaryPrompt.setText(R.string.choose_lang_se);
        }
        swedishButton.setOnClickListener(new LanguageClickListener(this, language));
        englishButton.setOnClickListener(new DelegatingClickListener(1, this, language));
        return root;
    }

    public final void setLanguage(Context context, String language) {
        // Saving and applying the locale happen even when the fragment is detached; only the
        // restart depends on getActivity().
        new SharedPreferencesHelper(context).putStringPreference("language", language);
        ViewUtils.applyLocale(context, language);
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), OnBoardingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("doNotFetch", true);
            intent.putExtras(bundle);
            // The current activity is finished and a fresh OnBoardingActivity started, so the
            // screen is rebuilt under the new locale.
            getActivity().finish();
            super.startActivity(intent);
        }
    }
}
