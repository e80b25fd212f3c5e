/*
 * Reads the status bar height from the platform's dimension resource, and lets an activity draw
 * under a transparent status bar.
 */
package com.galmeto.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View

/** Status bar facts. */
object StatusBarUtil {
    /** The status bar's height in pixels, 0 without a context. */
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        val res = context?.resources ?: return 0
        // getIdentifier returns 0 when the platform has no such dimension, so the height falls
        // back to 0.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** Lets the screen's content run under a see-through status bar. */
    @JvmStatic
    fun transparentStatusBar(activity: Activity) {
        // Content now starts at the very top of the screen; getStatusBarHeight gives the space it
        // overlaps.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        activity.window.statusBarColor = Color.TRANSPARENT
    }
}
