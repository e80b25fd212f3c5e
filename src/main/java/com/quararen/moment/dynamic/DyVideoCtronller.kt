/*
 * Overlays a moment's video with its first picture and a centred play mark, hiding both only while
 * the player reports playing.
 */
package com.quararen.moment.dynamic

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import com.galmeto.base.bean.MomentModel
import com.hapi.player.PlayerStatusListener
import com.hapi.player.video.HappyVideoPlayer
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R

/** The controller over a moment's video in the feed: the moment's cover and a play mark while it does not play. */
class DyVideoCtronller(context: Context) : FrameLayout(context), PlayerStatusListener {
    private val cover = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val playMark = ImageView(context).apply { setImageResource(R.drawable.video_play_mark) }

    init {
        addView(cover, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(playMark, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun bind(moment: MomentModel) {
        // The first entry of pic_path is the cover; the placeholder shows while it loads.
        ImageLoader.with(context).load(moment.pic_path.firstOrNull()).placeholder(R.drawable.moments_loading_img_picture_hor).into(cover)
        // Resets to a non-playing state so that a reused controller shows its cover again.
        onPlayStateChanged(HappyVideoPlayer.STATE_PREPARED)
    }

    override fun onPlayStateChanged(playState: Int) {
        // Every other state shows the cover and the mark again.
        val playing = playState == HappyVideoPlayer.STATE_PLAYING
        cover.visibility = if (playing) GONE else VISIBLE
        playMark.visibility = if (playing) GONE else VISIBLE
    }
}
