/*
 * A frame laid over a video player that shows a centred play mark whenever the player's state is
 * anything but playing. attach reads the player's current state once; after that, the mark follows
 * onPlayStateChanged calls.
 */
package com.galmeto.base.videolsit

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.galmeto.base.R
import com.hapi.player.PlayerStatusListener
import com.hapi.player.video.HappyVideoPlayer

/** The controller over a small video: shows the play mark while the attached player is not playing. */
class SmallVideoCtroller @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), PlayerStatusListener {
    private var player: HappyVideoPlayer? = null
    private val playMark = ImageView(context).apply { setImageResource(R.drawable.video_play_mark) }

    init {
        addView(playMark, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun attach(player: HappyVideoPlayer) {
        this.player = player
        // Syncs the mark at once, so a player attached while playing hides it straight away.
        onPlayStateChanged(player.playState)
    }

    fun detach() {
        // Only drops the reference; the mark keeps its last visibility.
        player = null
    }

    override fun onPlayStateChanged(playState: Int) {
        // Any state other than STATE_PLAYING shows the mark.
        playMark.visibility = if (playState == HappyVideoPlayer.STATE_PLAYING) GONE else VISIBLE
    }
}
