/*
 * An image view whose autoplay flag starts or stops the drawable when it is Animatable. loadRes
 * applies the flag again to each new resource, while loadNet hands the address to ImageLoader
 * without applying it.
 */
package com.galmeto.base.widget

import android.content.Context
import android.graphics.drawable.Animatable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.imageloader.ImageLoader

/** Shows a (possibly animated) picture from a resource or an address; with autoplay on, an animated one runs. */
class SimpleWebpView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var autoPlay = false

    fun loadNet(url: String?) {
        ImageLoader.with(context).load(url).into(this)
    }

    fun loadRes(resId: Int) {
        setImageResource(resId)
        // The new drawable replaces the old one, so the stored flag is applied again to start or
        // stop it.
        setAutoPlay(autoPlay)
    }

    /** As setAutoPlay(autoPlay); the pictures here are no Fresco animations, so the listener hears nothing. */
    fun setAutoPlay(autoPlay: Boolean, listener: AnimationListener) = setAutoPlay(autoPlay)

    fun setAutoPlay(autoPlay: Boolean) {
        // The flag is stored even when the current drawable is not Animatable, so later loadRes
        // calls use it.
        this.autoPlay = autoPlay
        (drawable as? Animatable)?.let { if (autoPlay) it.start() else it.stop() }
    }

    /**
     * Stops without changing the stored flag, so the next loadRes starts playback again if
     * autoplay is on.
     */
    fun stop() {
        (drawable as? Animatable)?.stop()
    }
}
