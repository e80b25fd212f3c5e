package com.galmeto.base.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** Shows an (animated) image resource; with [isAutoPlay] an animated one starts at once. */
class SimpleWebpView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {
    var isAutoPlay: Boolean = false
        set(value) {
            field = value
            if (value) (drawable as? Animatable)?.start()
        }

    fun loadRes(resId: Int) {
        setImageResource(resId)
        if (isAutoPlay) (drawable as? Animatable)?.start()
    }
}
