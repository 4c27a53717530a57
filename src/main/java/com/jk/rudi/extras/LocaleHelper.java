/*
 * Stores a chosen language code in the default shared preferences and applies it to the given
 * Context's resources. loadLocale reads the saved code, falling back to the supplied default, and
 * passes it to setLocale. setLocale saves the code before updating the JVM default Locale and the
 * resource configuration.
 */
package com.jk.rudi.extras;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static void loadLocale(Context context, String defaultLanguage) {
        setLocale(context, getPersistedLanguage(context, defaultLanguage));
    }

    private static String getPersistedLanguage(Context context, String defaultLanguage) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, defaultLanguage);
    }

    public static void setLocale(Context context, String language) {
        // Saving first means a later loadLocale call restores this language, while updateResources
        // only changes in-memory state.
        persistLanguage(context, language);
        updateResources(context, language);
    }

    private static void persistLanguage(Context context, String language) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SELECTED_LANGUAGE, language);
        editor.apply();
    }

    private static void updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
