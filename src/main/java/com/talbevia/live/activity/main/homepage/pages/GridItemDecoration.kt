/*
 * Gives every row of a RecyclerView except adapter position 0 an equal 5dp margin on all four
 * sides.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

/** The hot page's room list: 5dp around each room row (the header row gets none). */
class GridItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 keeps a zero rect. Two neighbouring rows each add 5dp, so the gap between
        // them is 10dp while the outer edge is 5dp.
        if (parent.getChildAdapterPosition(view) == 0) return
        val space = ViewUtil.dpToPx(5f)
        outRect.set(space, space, space, space)
    }
}
