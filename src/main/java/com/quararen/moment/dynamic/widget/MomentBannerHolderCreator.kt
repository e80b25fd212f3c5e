/*
 * Gives the banner library a new MomentBannerHolder on every request, with no reuse or caching.
 */
package com.quararen.moment.dynamic.widget

import com.ibanner.interfaces.ViewPagerHolderCreator

class MomentBannerHolderCreator : ViewPagerHolderCreator<MomentBannerHolder> {
    override fun createViewHolder(): MomentBannerHolder {
        return newHolder()
    }

    fun newHolder(): MomentBannerHolder {
        return MomentBannerHolder()
    }
}
