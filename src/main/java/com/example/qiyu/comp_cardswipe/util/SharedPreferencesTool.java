package com.example.qiyu.comp_cardswipe.util;

import android.content.Context;

/**
 * Strings in a named SharedPreferences file; a missing key reads as null.
 */
public class SharedPreferencesTool {
    public static String getString(Context context, String name, String key) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String name, String key, String value) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
