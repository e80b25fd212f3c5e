package com.galmeto.base.utils

import android.content.Context

/** Status bar facts. */
object StatusBarUtil {
    /** The status bar's height in pixels, 0 without a context. */
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}
