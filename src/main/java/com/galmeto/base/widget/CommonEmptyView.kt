/*
 * A vertical, centred layout with an icon above a tip text, built in code. The text starts as the
 * common empty tip string, and callers can swap both the icon and the text.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galmeto.base.R

/** What a list shows while it is empty: an icon over a line of text. */
class CommonEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val icon = ImageView(context)
    /**
     * The text colour is given as an ARGB hex string.
     */
    private val tips = TextView(context).apply { setTextColor(Color.parseColor("#FF9B9B9B")); setText(R.string.common_empty_tips) }

    init {
        orientation = VERTICAL
        // Centre gravity keeps the icon and text in the middle of whatever space the list gives
        // the view.
        gravity = Gravity.CENTER
        addView(icon)
        addView(tips)
    }

    fun setEmptyIcon(resId: Int) = icon.setImageResource(resId)

    fun setEmptyTips(text: String) {
        tips.text = text
    }
}
