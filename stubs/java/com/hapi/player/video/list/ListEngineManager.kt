// Stand-in for the hapi video player library (com.hapi.player): the one list player that plays at a
// time; a list player that starts pauses the one before.
package com.hapi.player.video.list

import com.hapi.player.video.HappyVideoPlayer

object ListEngineManager {
    private var current: HappyVideoPlayer? = null

    @JvmStatic
    fun currentPlayer(): HappyVideoPlayer? = current

    internal fun makeCurrent(player: HappyVideoPlayer) {
        if (current !== player) current?.pause()
        current = player
    }
}
