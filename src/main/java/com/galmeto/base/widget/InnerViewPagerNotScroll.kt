/*
 * A ViewPager that ignores touch entirely and changes page without animation.
 */
package com.galmeto.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** A pager inside a scrolling screen: it changes page only when told, never by a swipe. */
class InnerViewPagerNotScroll @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    /**
     * Returning false here and in onTouchEvent leaves every touch to children and parents, so a
     * swipe never turns the page.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent?) = false

    /**
     * Single-argument calls become the no-animation form; calling setCurrentItem(item, true)
     * directly still animates.
     */
    override fun setCurrentItem(item: Int) = super.setCurrentItem(item, false)
}
