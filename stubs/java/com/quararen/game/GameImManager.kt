// Stands in for the game IM service (com.quararen.game): only whether it runs.
package com.quararen.game

object GameImManager {
    var running = false
        private set

    fun start() {
        running = true
    }

    fun stop() {
        running = false
    }
}
