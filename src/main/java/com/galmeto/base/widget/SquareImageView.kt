/*
 * An image view that keeps the width its parent measured and sets its height to match, or to 1.3
 * times the width after isSqareView(false).
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image as high as it is wide, or 1.3 times as high when not square. */
class SquareImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var isSqare = true

    fun isSqareView(isSqare: Boolean) {
        this.isSqare = isSqare
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        // The result is truncated: a width of 300 gives 390, and 301 gives 391 (from 391.3).
        setMeasuredDimension(width, if (isSqare) width else (width * 1.3).toInt())
    }
}
