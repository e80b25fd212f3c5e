/*
 * Wraps one private SharedPreferences file opened through AppCache, so AppCache.setApplication()
 * must run before any getInstance(). Reads pass straight through with the given defaults. Each
 * write commits its own editor with apply(), which updates memory at once and writes to disk in
 * the background.
 */
package com.quararen.ut;

import android.content.Context;
import android.content.SharedPreferences;

/** One SharedPreferences file per name. */
public class SpUtil {
    private final SharedPreferences sp;

    private SpUtil(String name) {
        sp = AppCache.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The context keeps one SharedPreferences per file, so a new wrapper is cheap. */
    public static SpUtil getInstance(String name) {
        return new SpUtil(name);
    }

    public boolean getBoolean(String key, boolean def) {
        // A key stored under another type makes the typed getter throw ClassCastException.
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        // Null when the key is absent.
        return sp.getString(key, null);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        // A null value removes the key, as SharedPreferences.Editor does for putString.
        sp.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        // Removing a key that is not there changes nothing.
        sp.edit().remove(key).apply();
    }
}
