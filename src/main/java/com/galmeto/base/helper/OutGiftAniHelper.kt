/*
 * Floats each sent gift's name as a centred TextView over a container and removes it when its
 * fade-and-rise animation ends. Views still on screen are tracked so the destroy hook can take
 * them all off. That hook only runs once the helper has been added as an observer of a Lifecycle.
 */
package com.galmeto.base.helper

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.galmeto.base.bean.OutGiftWrap

/** Shows a sent gift over [container] for a moment; what is still showing goes with the screen. */
class OutGiftAniHelper(private val container: ViewGroup) : LifecycleObserver {
    private val shown = ArrayList<TextView>()

    fun onNewAnima(bean: OutGiftWrap.Gift) {
        val view = TextView(container.context).apply {
            text = bean.name
            textSize = 20f
            setTextColor(0xFFFF4081.toInt())
        }
        container.addView(view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        shown.add(view)
        // Over 1500 ms the text fades to alpha 0 and moves 100 px up, then the end action removes
        // it from both the container and the list.
        view.animate().alpha(0f).translationY(-100f).setDuration(1500).withEndAction { remove(view) }.start()
    }

    private fun remove(view: TextView) {
        container.removeView(view)
        shown.remove(view)
    }

    /**
     * Walks a copy of the list because remove changes shown.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = shown.toList().forEach { remove(it) }
}
