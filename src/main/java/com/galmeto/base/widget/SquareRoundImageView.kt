/*
 * Measures like SquareImageView: height equals width, or 1.3 times it when not square. It also
 * clips its drawing to an outline with 6 dp rounded corners.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.AppCompatImageView
import com.quararen.ut.ViewUtil

/** An image with rounded corners, as high as it is wide, or 1.3 times as high when not square. */
class SquareRoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var isSquare = true

    init {
        outlineProvider = object : ViewOutlineProvider() {
            // Reads the view's current width and height each time the outline is asked for, so the
            // corners follow resizes.
            override fun getOutline(view: View, outline: Outline) =
                outline.setRoundRect(0, 0, view.width, view.height, ViewUtil.dpToPx(6f).toFloat())
        }
        // Without clipToOutline the outline would shape only the shadow, not the drawn image.
        clipToOutline = true
    }

    fun isSquareView(isSquare: Boolean) {
        this.isSquare = isSquare
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        // A width of 200 gives a height of 200 when square, or 260 otherwise.
        setMeasuredDimension(width, if (isSquare) width else (width * 1.3).toInt())
    }
}
