// Stand-in for the hapi video player library (com.hapi.player): a plain player view that decodes
// nothing; it keeps the play state of its source and reports each change to its listeners.
package com.hapi.player.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.FrameLayout
import com.hapi.player.PlayerStatusListener

open class HappyVideoPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    private val listeners = ArrayList<PlayerStatusListener>()
    var uri: Uri? = null
        private set
    var volume = 1f
        private set
    var playState = STATE_IDLE
        private set(value) {
            field = value
            listeners.toList().forEach { it.onPlayStateChanged(value) }
        }

    /** Adds the listener when [add] is true, else removes it. */
    fun registerPlayerStatusListener(listener: PlayerStatusListener, add: Boolean) {
        if (add) listeners.add(listener) else listeners.remove(listener)
    }

    fun setUp(uri: Uri, headers: Map<String, String>? = null, preLoading: Boolean = false) {
        this.uri = uri
        playState = STATE_PREPARED
    }

    open fun startPlay() {
        if (uri != null) playState = STATE_PLAYING
    }

    fun isPlaying() = playState == STATE_PLAYING

    fun isPaused() = playState == STATE_PAUSED

    /** This stand-in plays in its own view only, never full screen. */
    fun isFullScreen() = false

    fun exitFullScreen() {}

    open fun pause() {
        if (isPlaying()) playState = STATE_PAUSED
    }

    open fun resume() {
        if (isPaused()) playState = STATE_PLAYING
    }

    fun setVolume(volume: Float) {
        this.volume = volume
    }

    open fun releasePlayer() {
        if (playState != STATE_IDLE) playState = STATE_IDLE
    }

    companion object {
        const val STATE_IDLE = 0
        const val STATE_PREPARED = 2
        const val STATE_PLAYING = 3
        const val STATE_PAUSED = 4
    }
}
