// Stand-in for the hapi video player library (com.hapi.player): what a player reports to its listeners.
package com.hapi.player

interface PlayerStatusListener {
    fun onPlayStateChanged(playState: Int)
}
