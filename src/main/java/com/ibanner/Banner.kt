package com.ibanner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ibanner.interfaces.ViewPagerHolder
import com.ibanner.interfaces.ViewPagerHolderCreator

/** A row of pages, one per item; each page's view comes from a holder the creator makes. */
class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val pager = ViewPager(context)
    private var creator: ViewPagerHolderCreator<*>? = null
    private var items: List<*> = emptyList<Any>()

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = items.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun getItemPosition(obj: Any) = POSITION_NONE

            @Suppress("UNCHECKED_CAST")
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val holder = creator!!.createViewHolder() as ViewPagerHolder<Any?>
                val view = holder.onCreateView(container.context)
                holder.onBind(container.context, position, items[position])
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
    }

    fun getBannerLayoutParams(): MarginLayoutParams = pager.layoutParams as MarginLayoutParams

    fun setBannerLayoutParams(layoutParams: MarginLayoutParams) {
        pager.layoutParams = layoutParams
    }

    fun setHolderCreator(creator: ViewPagerHolderCreator<*>) {
        this.creator = creator
    }

    fun update(items: List<*>) {
        this.items = items
        pager.adapter!!.notifyDataSetChanged()
    }
}
