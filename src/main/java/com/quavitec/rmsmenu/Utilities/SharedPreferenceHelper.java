/*
 * Static wrappers over one private preferences file that holds the menu language and the
 * groups-separated flag. Every reader and writer goes through PREF_FILE, so they all see the same
 * values.
 */
package com.quavitec.rmsmenu.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one preferences file.
 */
public class SharedPreferenceHelper {
    public static final String PREF_FILE = "RmsMenuPreferences";
    /**
     * These key strings are what is stored on disk, so changing one leaves the value saved under
     * the old key unread.
     */
    public static final String LANGUAGE_KEY = "Language";
    public static final String SEPRATE_GRPS_WITH_ITEMS = "SeprateGroupsWithItems";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static void setSharedPreferenceString(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes the file in the background, so a get
        // right after this already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getSharedPreferenceString(Context context, String key, String defValue) {
        // Returns defValue only when the key has never been written.
        return getPreferences(context).getString(key, defValue);
    }

    public static void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getSharedPreferenceBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }
}
