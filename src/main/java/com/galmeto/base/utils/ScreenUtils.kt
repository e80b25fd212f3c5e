/*
 * Converts dp to pixels by density, rounding half up, and reads the screen width in pixels; for
 * example, 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
 */
package com.galmeto.base.utils

import android.content.Context

/** Screen width and dp conversion at a context's density. */
object ScreenUtils {
    @JvmStatic
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
