/*
 * Makes the status bar transparent and lets the window's content draw beneath it.
 */
package com.quararen.ut

import android.app.Activity
import android.graphics.Color
import android.view.View

/** Status bar looks. */
object StatusBarUtil {
    /** Lays the screen out under a transparent status bar. */
    @JvmStatic
    fun setTransparent(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN lets content draw under the status bar and LAYOUT_STABLE keeps the
        // insets steady; assigning replaces any other flags on the decor view.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }
}
