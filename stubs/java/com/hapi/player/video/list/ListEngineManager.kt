// Stand-in for the hapi video player library (com.hapi.player): the one list player that plays at a
// time; a list player that starts pauses the one before.
package com.hapi.player.video.list

import android.content.Context
import com.hapi.player.engine.EngineType
import com.hapi.player.video.HappyVideoPlayer
import java.util.Collections
import java.util.WeakHashMap

object ListEngineManager {
    private var current: HappyVideoPlayer? = null
    private val players = Collections.newSetFromMap(WeakHashMap<HappyVideoPlayer, Boolean>())

    @JvmStatic
    fun currentPlayer(): HappyVideoPlayer? = current

    /** Sets up the list engine; the stand-in decodes nothing, so there is nothing to set up. */
    @JvmStatic
    fun init(context: Context, engineType: EngineType, loop: Boolean, useCache: Boolean, fromLastPosition: Boolean) {}

    /** Releases every list player made so far. */
    @JvmStatic
    fun releaseAll() {
        players.forEach { it.releasePlayer() }
        current = null
    }

    internal fun register(player: HappyVideoPlayer) {
        players.add(player)
    }

    internal fun makeCurrent(player: HappyVideoPlayer) {
        if (current !== player) current?.pause()
        current = player
    }
}
