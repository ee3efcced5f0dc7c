/*
 * Makes the saved language code ("ar" if none is saved) the JVM default locale and the locale of
 * the given context's resources. Strings and layouts loaded from that context afterwards come from
 * that language.
 */
package com.quavitec.rmsmenu.Application;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.quavitec.rmsmenu.Utilities.SharedPreferenceHelper;

import java.util.Locale;

/**
 * Applies the stored language ("ar", "en" or "tr", default "ar") to the context's resources.
 */
public class LocaleHelper {
    public static void setLocale(Context context) {
        String language = SharedPreferenceHelper.getSharedPreferenceString(context, SharedPreferenceHelper.LANGUAGE_KEY, "ar");
        Locale locale = new Locale(language);
        // Changing the process-wide default also makes Locale-dependent formatting elsewhere
        // follow the menu language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
