/*
 * Builds the banner's dot indicators and, on each page change, moves the selected state and the
 * larger size from the previous dot to the new one.
 */
package com.quararen.moment.dynamic.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ibanner.view.IndicatorAdapter
import com.quararen.moment.R
import com.quararen.ut.ViewUtil

class MyIndicatorAdapter(private val context: Context) : IndicatorAdapter {

    override fun createIndicatorView(index: Int, viewGroup: ViewGroup): View {
        var view = LayoutInflater.from(context)
            .inflate(R.layout.item_my_indicator, viewGroup, false)
        // Only the dot at index 0 starts selected.
        view.isSelected = index == 0
        return view
    }

    override fun onIndicatorSelected(oldPosition: Int, select: View, lastSelect: View) {
        val lp = select.layoutParams
        select.isSelected = true
        // The selected dot grows to 10dp and the previous dot shrinks to 8dp.
        lp.width = ViewUtil.dpToPx(10f)
        lp.height = ViewUtil.dpToPx(10f)

        val lp_last = lastSelect.layoutParams

        lastSelect.isSelected = false
        lp_last.width = ViewUtil.dpToPx(8f)
        lp_last.height = ViewUtil.dpToPx(8f)

        // Assigning layoutParams back requests a relayout; changing width and height on the
        // fetched objects alone does not resize the dots.
        select.layoutParams = lp
        lastSelect.layoutParams = lp_last

    }

}
