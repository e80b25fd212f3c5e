/*
 * Adds 8dp to the right of every item in a row; the other three sides stay zero.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quararen.ut.ViewUtil

/** The new-recommend row: 8dp between avatars. */
class NewRecomItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last item gets this too, so the row ends with 8dp of space.
        outRect.right = ViewUtil.dpToPx(8f)
    }
}
