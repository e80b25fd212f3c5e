/*
 * Decides which row in a RecyclerView plays: play activates the first row shown enough and
 * deactivates the rest, and reset stops the playing row once it scrolls too far out.
 */
package com.quararen.moment.dynamic

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * Picks the row that plays in a list: the topmost [AutoPlayItem] whose video view shows at least
 * [visiblePercent] percent of its height ([mode] 1 is that rule). The other rows are deactivated.
 */
class AutoPlayTool(private val visiblePercent: Int, private val mode: Int) {
    private var active: AutoPlayItem? = null

    fun play(rv: RecyclerView) {
        // Rows whose view holder is not an AutoPlayItem are ignored; the pick is the first
        // visible-enough row in child order.
        val items = (0 until rv.childCount).mapNotNull { rv.getChildViewHolder(rv.getChildAt(it)) as? AutoPlayItem }
        val pick = items.firstOrNull { visibleEnough(it) }
        items.filter { it !== pick }.forEach { it.deactivate() }
        active = pick
        pick?.activate()
    }

    /** While the list scrolls: the playing row stops once it shows less than [visiblePercent]. */
    fun reset() {
        // Only stops a row; play must run again to start the next one.
        active?.takeIf { !visibleEnough(it) }?.let {
            it.deactivate()
            active = null
        }
    }

    private fun visibleEnough(item: AutoPlayItem): Boolean {
        val view = item.getVideoView()
        val rect = Rect()
        // A zero-height view, or one fully off screen, never counts. For example, a height of 400
        // at 60 percent needs 240 visible pixels: 250 passes, 230 fails.
        if (view.height == 0 || !view.getLocalVisibleRect(rect)) return false
        return rect.height() * 100 >= view.height * visiblePercent
    }
}
