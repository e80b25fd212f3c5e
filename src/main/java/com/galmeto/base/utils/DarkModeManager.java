package com.galmeto.base.utils;

import com.quararen.ut.SpUtil;

import timber.log.Timber;

public class DarkModeManager {
    public static int DARK_MODE = 1;
    public static int NORMAL_MODE = 0;

    public static void saveDarkMode(int type) {
        SpUtil.a("dark_mode").b("dark", type);
    }

    /**
     * True only when the lookup under "dark" gives DARK_MODE; a null SpUtil gives false.
     */
    public static boolean isDarkMode() {
        SpUtil s = SpUtil.a("dark_mode");
        if (s == null) {
            Timber.b("s == null");
            return false;
        }
        int type = SpUtil.a("dark_mode").c("dark", NORMAL_MODE);
        return type == DARK_MODE;
    }
}
