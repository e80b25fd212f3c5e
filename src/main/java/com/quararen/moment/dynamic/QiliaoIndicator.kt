/*
 * Sets up the line indicator once, when it is built: exact-width mode, a corner radius of 2dp
 * converted to pixels through the screen density, and one colour for every tab.
 */
package com.quararen.moment.dynamic

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/** The moments tabs' mark: a short rounded pink line under the selected title. */
class QiliaoIndicator(context: Context) : LinePagerIndicator(context) {
    init {
        mode = MODE_EXACTLY
        setRoundRadius(2 * context.resources.displayMetrics.density)
        setColors(0xFFE91E63.toInt())
    }
}
