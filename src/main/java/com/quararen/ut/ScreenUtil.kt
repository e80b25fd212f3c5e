/*
 * The width comes from the system Resources' display metrics, not from a window.
 */
package com.quararen.ut

import android.content.res.Resources

/** The screen's size in pixels. */
object ScreenUtil {
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
