/*
 * Converts between dp and px with the system display density; the Int overloads widen to Float and
 * reuse the Float ones.
 */
package com.quararen.ut

import android.content.res.Resources

/** dp and px conversions at the screen's density, rounded to the nearest pixel. */
object ViewUtil {
    /**
     * Read on every call, so a density change is picked up.
     */
    private val density: Float get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * density + 0.5f).toInt()

    @JvmStatic
    fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

    @JvmStatic
    fun pxToDp(px: Float): Float = px / density

    @JvmStatic
    fun pxToDp(px: Int): Float = pxToDp(px.toFloat())
}
