/*
 * Lazily builds a single SoundPool with game-usage audio attributes; calling init again does
 * nothing.
 */
package com.galmeto.base.helper.soundpool

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool

/** The app's short sound effects, played through one SoundPool made at start. */
object MediaManager {
    private var soundPool: SoundPool? = null

    fun init(context: Context) {
        if (soundPool == null) {
            // At most four sounds play at once.
            soundPool = SoundPool.Builder().setMaxStreams(4)
                .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).build()).build()
        }
    }
}
