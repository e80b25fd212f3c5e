/*
 * Sets each cell's insets by its column, so the gap between the two columns is as wide as the gap
 * at the outer edges.
 */
package com.quararen.moment.dynamic

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.quararen.ut.ViewUtil

/** Gaps of the two-column moment grid: 4dp around each cell, 8dp at the outer edges. */
class ReItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val gap = ViewUtil.dpToPx(4)
        // A view whose layout params are not staggered-grid params counts as the right column.
        // With a 4dp gap, a left cell gets 8 on the left and 4 on the right, and a right cell gets
        // 4 on the left and 8 on the right. The two inner 4s add up to 8 between the columns,
        // which matches the 8 at each edge.
        val left = (view.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.spanIndex == 0
        outRect.set(if (left) gap * 2 else gap, gap, if (left) gap else gap * 2, gap)
    }
}
