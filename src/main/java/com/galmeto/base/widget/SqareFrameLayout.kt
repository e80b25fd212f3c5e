package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class SqareFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

     var isSqare: Boolean = true

    var isSquare:Boolean =true


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children are measured with the original specs first. Width becomes the smaller spec size
        // (the width alone when a scrolling list leaves the height unspecified) and height is
        // scaled from it: 100 gives 100×100, 100×130 when only isSqare is false, or 100×160 when
        // isSquare is false.
        val min = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) MeasureSpec.getSize(widthMeasureSpec)
            else Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        if (isSquare){
            if (isSqare) {
                setMeasuredDimension(min, min)
            } else {
                setMeasuredDimension(min, (min * 1.3).toInt())
            }
        }else{
            setMeasuredDimension(min, (min * 1.6).toInt())

        }
    }

    /**
     * 是否让每一张图都等高等宽
     * */
    fun isSquareView(isSquare: Boolean){
        this.isSquare =isSquare
    }


    fun isSqareView(isSqare: Boolean) {
        this.isSqare = isSqare
    }

}
