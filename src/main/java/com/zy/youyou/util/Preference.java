/*
 * Reads and writes strings, booleans and ints in the private preferences file "youyou", opening it
 * through the given context on each call. Writes use apply, so the value is visible to reads at
 * once while the disk write happens in the background.
 */
package com.zy.youyou.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's one preferences file.
 */
public class Preference {
    private static final String NAME = "youyou";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply returns without waiting for the disk, and a later read in the same process already
     * sees the new value.
     */
    public static void saveStringPreferences(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    /**
     * defValue comes back only when the key is absent; a key stored under another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static String getStringPreferences(Context context, String key, String defValue) {
        return get(context).getString(key, defValue);
    }

    public static void saveBoolPreferences(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolPreferences(Context context, String key, boolean defValue) {
        return get(context).getBoolean(key, defValue);
    }

    public static void saveIntPreferences(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static int getIntPreferences(Context context, String key, int defValue) {
        return get(context).getInt(key, defValue);
    }
}
