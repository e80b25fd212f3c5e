// Stand-in for the hapi video player library (com.hapi.player): a player in a list row; starting it
// makes it the list's current player; it pauses with its screen and is released when the screen goes.
package com.hapi.player.video.list

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.hapi.player.PlayerStatusListener
import com.hapi.player.video.HappyVideoPlayer

class LifeCircleListVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HappyVideoPlayer(context, attrs), LifecycleObserver {

    init {
        ListEngineManager.register(this)
    }

    /** Lays the controller view over the picture; a controller that listens gets the play states. */
    fun attachController(controller: View) {
        addView(controller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        (controller as? PlayerStatusListener)?.let { registerPlayerStatusListener(it, true) }
    }

    fun start() = startPlay()

    override fun startPlay() {
        ListEngineManager.makeCurrent(this)
        super.startPlay()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() = pause()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifecycleDestroy() = releasePlayer()
}
