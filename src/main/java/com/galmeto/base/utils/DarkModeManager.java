/*
 * Stores a mode int under key "dark" in the "dark_mode" SpUtil store and reads it back, where only
 * DARK_MODE counts as dark.
 */
package com.galmeto.base.utils;

import com.quararen.ut.SpUtil;

import timber.log.Timber;

public class DarkModeManager {
    public static int DARK_MODE = 1;
    public static int NORMAL_MODE = 0;

    public static void saveDarkMode(int type) {
        SpUtil.getInstance("dark_mode").putInt("dark", type);
    }

    public static boolean isDarkMode() {
        SpUtil s = SpUtil.getInstance("dark_mode");
        // A null store, a missing key or a value such as 2 all yield false.
        if (s == null) {
            Timber.d("s == null");
            return false;
        }
        int type = SpUtil.getInstance("dark_mode").getInt("dark", NORMAL_MODE);
        return type == DARK_MODE;
    }
}
