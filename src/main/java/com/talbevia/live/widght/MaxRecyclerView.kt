/*
 * Makes a RecyclerView take the height of all its rows, so an outer scrolling view does all the
 * scrolling.
 */
package com.talbevia.live.widght

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A list inside a scrolling header: it measures all its rows and does not scroll itself. */
class MaxRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    init {
        isNestedScrollingEnabled = false
    }

    /**
     * MeasureSpec keeps its mode in the top two bits, so shr 2 gives the largest size it can
     * carry. With AT_MOST the list lays out every row and reports their full height.
     */
    override fun onMeasure(widthSpec: Int, heightSpec: Int) =
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
}
