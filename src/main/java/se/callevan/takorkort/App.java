/*
 * Applies the language stored in shared preferences to the application's base context and again on
 * every configuration change. At startup it initialises the attribution SDK and the process-wide
 * image loader.
 */
package se.callevan.takorkort;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import se.callevan.takorkort.backend.utils.SharedPreferencesHelper;
import se.callevan.takorkortlite.R;

import utils.ViewUtils;

public class App extends Application {

    @Override
    public final void attachBaseContext(final Context base) {
        // The preferences are read from the raw base context because the wrapped, language-applied
        // context does not exist yet.
        final var sharedPrefs = new SharedPreferencesHelper(base);
        super.attachBaseContext(ViewUtils.applyLanguage(base, sharedPrefs.getLanguage()));
    }

    @Override
    public final void onConfigurationChanged(@NonNull final Configuration newConfig) {
        final var sharedPrefs = new SharedPreferencesHelper(this);
        final var currentLanguage = sharedPrefs.getLanguage();
        // A stored "se" in any letter case maps to the "sv" locale; any other stored value, "en"
        // included, maps to English.
        final var language = currentLanguage.equalsIgnoreCase("se") ? "sv" : "en";
        newConfig.setLocale(new Locale(language));
        super.onConfigurationChanged(newConfig);
        ViewUtils.applyLanguage(this, currentLanguage);
    }

    @Override
    public final void onCreate() {
        final var appsFlyerKey = getString(R.string.appsflyer_key);
        // AppsFlyer is initialised only when the key resource is non-empty, so builds without a
        // key skip it.
        if (!ViewUtils.isEmpty(appsFlyerKey)) {
            AppsFlyerLib.getInstance().init(appsFlyerKey, null, this);
        }
        super.onCreate();
        // The shared image loader gets the application context here, as its content provider
        // would; a loader already set up in this process is kept.
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(this).build());
        } catch (IllegalStateException alreadySet) {
            // Kept.
        }
    }
}
