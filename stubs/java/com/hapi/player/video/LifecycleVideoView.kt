// Stand-in for the hapi video player library (com.hapi.player): the player view that follows its
// screen's lifecycle (pauses with it, resumes with it, releases on destroy).
package com.hapi.player.video

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class LifecycleVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HappyVideoPlayer(context, attrs), LifecycleObserver {
    private var pausedByLifecycle = false

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onLifecyclePause() {
        pausedByLifecycle = isPlaying()
        pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onLifecycleResume() {
        if (pausedByLifecycle) resume()
        pausedByLifecycle = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onLifecycleDestroy() = releasePlayer()
}
