/*
 * A list adapter whose rows share one video player view. playIn takes the player out of its
 * previous row and puts it into the chosen one, so only one row holds it at a time.
 */
package com.galmeto.base.videolsit

import android.net.Uri
import android.view.ViewGroup
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.R
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.hapi.player.video.list.LifeCircleListVideoPlayer

/** Short-video rows over one [player]: the player moves into the row picked to play. */
abstract class CommonVideoAdapter<T : IsmallVideoPlayAble>(private val player: LifeCircleListVideoPlayer, layoutId: Int) :
    BaseQuickAdapter<T, BaseViewHolder>(layoutId, mutableListOf()) {

    /** Puts the player into [row]'s video frame with [video] set up. */
    fun playIn(row: View, video: T) {
        (player.parent as? ViewGroup)?.removeView(player)
        // The -1 sizes are MATCH_PARENT, so the player fills the row's flVideo frame; a view can
        // have only one parent, hence the removal above.
        row.findViewById<ViewGroup>(R.id.flVideo).addView(player, ViewGroup.LayoutParams(-1, -1))
        // A null playUrl is parsed as an empty string.
        player.setUp(Uri.parse(video.playUrl ?: ""))
    }
}
