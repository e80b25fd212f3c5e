/*
 * Holds one MediaPlayer: pause acts only while it is playing, and release frees it and clears the
 * reference.
 */
package com.galmeto.chatinput.voice

import android.media.MediaPlayer

/** Plays one voice message at a time. */
object PlayEngine {
    private var player: MediaPlayer? = null

    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun release() {
        player?.release()
        player = null
    }
}
