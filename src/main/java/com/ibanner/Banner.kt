/*
 * Shows a list of items as swipeable pages, with a row of indicator dots along the bottom. update
 * stores the items, rebuilds every page through holders from the creator, and recreates one dot
 * per item through the indicator adapter. A page-change listener then tells that adapter which
 * dots to restyle. The creator and the indicator adapter must be set before update, because pages
 * and dots are made from them only there.
 */
package com.ibanner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ibanner.interfaces.ViewPagerHolder
import com.ibanner.interfaces.ViewPagerHolderCreator
import com.ibanner.view.IndicatorAdapter

/** A row of pages, one per item; each page's view comes from a holder the creator makes. */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager(context)
    private var creator: ViewPagerHolderCreator<*>? = null
    private var items: List<*> = emptyList<Any>()
    private val indicators = LinearLayout(context).apply { gravity = Gravity.CENTER }
    private var indicatorAdapter: IndicatorAdapter? = null

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(indicators, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Index of the previously selected page; it starts at 0 to match the pager's first
            // page.
            private var last = 0
            override fun onPageSelected(position: Int) {
                // Skips restyling when either page has no dot, for example with no indicator
                // adapter or with fewer dots than pages. Moving from page 0 to page 2 passes (0,
                // dot 2, dot 0), and last then becomes 2.
                if (position < indicators.childCount && last < indicators.childCount) {
                    indicatorAdapter?.onIndicatorSelected(last, indicators.getChildAt(position), indicators.getChildAt(last))
                }
                last = position
            }
        })
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = items.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so update
            // always shows the new items.
            override fun getItemPosition(obj: Any) = POSITION_NONE

            @Suppress("UNCHECKED_CAST")
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                // A fresh holder is made for every page each time; with no creator set, this
                // throws as soon as a page is needed.
                val holder = creator!!.createViewHolder() as ViewPagerHolder<Any?>
                val view = holder.onCreateView(container.context)
                holder.onBind(container.context, position, items[position])
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
    }

    /**
     * The cast holds because init gave the pager FrameLayout params, which extend
     * MarginLayoutParams.
     */
    fun getBannerLayoutParams(): MarginLayoutParams = pager.layoutParams as MarginLayoutParams

    fun setBannerLayoutParams(layoutParams: MarginLayoutParams) {
        pager.layoutParams = layoutParams
    }

    /** The dots' row, laid out in this frame. */
    @Suppress("UNCHECKED_CAST")
    fun <T : LayoutParams> getIndicatorLayoutParams(): T = indicators.layoutParams as T

    fun setIndicatorLayoutParams(layoutParams: LayoutParams) {
        indicators.layoutParams = layoutParams
    }

    /** One dot per item, made by [adapter]; it restyles the dots when the page changes. */
    fun setIndicatorAdapter(adapter: IndicatorAdapter) {
        indicatorAdapter = adapter
    }

    fun setHolderCreator(creator: ViewPagerHolderCreator<*>) {
        this.creator = creator
    }

    fun update(items: List<*>) {
        this.items = items
        pager.adapter!!.notifyDataSetChanged()
        indicators.removeAllViews()
        indicatorAdapter?.let { a -> items.indices.forEach { indicators.addView(a.createIndicatorView(it, indicators)) } }
    }
}
