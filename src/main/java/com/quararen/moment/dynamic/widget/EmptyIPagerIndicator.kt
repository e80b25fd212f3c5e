/*
 * Meets the navigator's need for an indicator while drawing nothing. Every callback ignores its
 * input, so the strip keeps no state and the selection shows only through the title views.
 */
package com.quararen.moment.dynamic.widget

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData

/** A tab strip without a mark under the tabs. */
class EmptyIPagerIndicator : IPagerIndicator {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(dataList: List<PositionData>) {}
}
