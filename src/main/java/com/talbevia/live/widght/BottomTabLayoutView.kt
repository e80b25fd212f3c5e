/*
 * Builds a row of equal-width tabs in code from titles and two icon lists, and recolours them when
 * a tab is selected. setTabs creates every tab unselected, so selectTab must then be called to
 * mark one. A click only reports the tab to the listener, which decides whether to call selectTab.
 * The icon lists are kept in fields because selectTab needs them after setTabs returns.
 */
package com.talbevia.live.widght

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.quararen.ut.ViewUtil

/** The bottom tab bar: one icon over one title per tab; the selected tab shows its selected icon and colour. */
class BottomTabLayoutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Indexed by tab position, like normalIcons. Both lists must have at least as many entries as
     * there are titles.
     */
    private var selectedIcons: List<Int> = emptyList()
    private var normalIcons: List<Int> = emptyList()
    private var listener: OnItemClickListener? = null

    init {
        orientation = HORIZONTAL
    }

    fun setTabs(titles: List<String>, selectedIcons: List<Int>, normalIcons: List<Int>, width: Int, activity: Activity) {
        this.selectedIcons = selectedIcons
        this.normalIcons = normalIcons
        // Calling setTabs again replaces all existing tabs.
        removeAllViews()
        titles.forEachIndexed { index, title ->
            val tab = LinearLayout(activity).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                // Every tab starts with its normal icon and its normal colour.
                addView(ImageView(activity).apply { setImageResource(normalIcons[index]) }, LayoutParams(ViewUtil.dpToPx(24), ViewUtil.dpToPx(24)))
                addView(TextView(activity).apply { text = title; textSize = 11f; setTextColor(NORMAL_COLOR) })
                // Passes this tab's index and its layout to the listener.
                setOnClickListener { listener?.onItemClick(index, this) }
            }
            // Uses integer division: 1080 over 5 tabs gives 216 each, while 1000 over 3 gives 333
            // and leaves 1 pixel unused.
            addView(tab, LayoutParams(width / titles.size, LayoutParams.MATCH_PARENT))
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /** Marks the tab at [index] selected and the others not; returns the tab's view. */
    fun selectTab(index: Int): View {
        for (i in 0 until childCount) {
            // Child 0 is the icon and child 1 the title, in the order setTabs adds them.
            val tab = getChildAt(i) as LinearLayout
            (tab.getChildAt(0) as ImageView).setImageResource(if (i == index) selectedIcons[i] else normalIcons[i])
            (tab.getChildAt(1) as TextView).setTextColor(if (i == index) SELECTED_COLOR else NORMAL_COLOR)
        }
        // index must be a position of an existing tab.
        return getChildAt(index)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, layout: LinearLayout?)
    }

    companion object {
        /**
         * Parsed once and shared by all tabs.
         */
        private val NORMAL_COLOR = Color.parseColor("#FF9B9B9B")
        private val SELECTED_COLOR = Color.parseColor("#FFFF4444")
    }
}
