package com.app.radiokandela.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the app's language in the default SharedPreferences and applies it to a context.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * Returns the context with the saved language, the device's until one is saved.
     */
    public static Context onAttach(Context context) {
        // The device language is used only until something is saved. setLocale then stores it, so
        // later device changes are ignored.
        String language = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
        return setLocale(context, language);
    }

    /**
     * Saves the language and returns the context that uses it.
     */
    public static Context setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        // This changes the process-wide default, which also affects String.format and other
        // locale-dependent calls that are not given a locale.
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            // From API 17 on, only the returned context carries the language; the context passed
            // in is unchanged.
            return context.createConfigurationContext(configuration);
        }
        configuration.locale = locale;
        // Before API 17 the shared resources are changed in place, so the passed context itself is
        // returned.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
        return context;
    }
}
