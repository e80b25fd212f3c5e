/*
 * A pager that ignores touch entirely and changes page only by code.
 */
package com.galmeto.moudule.user.vip

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A ViewPager whose pages change by code (tabs) only, not by swiping. */
class ViewPagerSlide @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    /**
     * Returning false from both handlers lets touches pass on to the pages and parents instead of
     * dragging the pager.
     */
    override fun onTouchEvent(ev: MotionEvent?) = false

    override fun onInterceptTouchEvent(ev: MotionEvent?) = false

    /** Tab changes jump straight to the page. */
    override fun setCurrentItem(item: Int) = super.setCurrentItem(item, false)
}
