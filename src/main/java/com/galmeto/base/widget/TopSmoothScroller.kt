/*
 * A smooth scroller that lines the target row's top up with the list's top, built on AppCache's
 * context.
 */
package com.galmeto.base.widget

import androidx.recyclerview.widget.LinearSmoothScroller
import com.quararen.ut.AppCache

/** Scrolls a list so the target row ends at the top. */
class TopSmoothScroller : LinearSmoothScroller(AppCache.getContext()) {
    override fun getVerticalSnapPreference() = SNAP_TO_START

    companion object {
        /**
         * Callers share one instance, made on first use.
         */
        private val instance by lazy { TopSmoothScroller() }

        @JvmStatic
        fun get(): TopSmoothScroller = instance
    }
}
