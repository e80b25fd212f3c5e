/*
 * Binds each MomentVideo to its row for the list-player base. convert loads the avatar and writes
 * the counts through bindCounts. It then gives the five action views click listeners that pass the
 * item and the tapped view to whichever callback is set. bindCounts sits in the companion so a
 * callback can redraw a single row after a server answer without rebinding the adapter.
 */
package com.quararen.moment.dynamic.page

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.videolsit.CommonVideoAdapter
import com.hapi.player.video.list.LifeCircleListVideoPlayer
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R

/** The video tab's rows: author, like, favourite, comment, gift and share; each action goes to its callback with the tapped view. */
class MomentVideoAdapter(player: LifeCircleListVideoPlayer) : CommonVideoAdapter<MomentVideo>(player, R.layout.item_moment_video) {
    /**
     * Each stays null until its setter runs; a tap before that does nothing.
     */
    private var onLike: ((MomentVideo, View) -> Unit)? = null
    private var onFavorite: ((MomentVideo, View) -> Unit)? = null
    private var onComment: ((MomentVideo, View) -> Unit)? = null
    private var onGift: ((MomentVideo, View) -> Unit)? = null
    private var onShare: ((MomentVideo, View) -> Unit)? = null

    /**
     * A setter replaces any earlier callback. Rows already bound see the new one, because their
     * listeners read the field at tap time.
     */
    fun setOnLikeClick(callback: (MomentVideo, View) -> Unit) { onLike = callback }
    fun setOnFavoriteClick(callback: (MomentVideo, View) -> Unit) { onFavorite = callback }
    fun setOnCommentClick(callback: (MomentVideo, View) -> Unit) { onComment = callback }
    fun setOnGiftClick(callback: (MomentVideo, View) -> Unit) { onGift = callback }
    fun setOnShareClick(callback: (MomentVideo, View) -> Unit) { onShare = callback }

    override fun convert(helper: BaseViewHolder, item: MomentVideo) {
        ImageLoader.with(mContext).load(item.avatar).placeholder(R.drawable.default_circle_small).into(helper.getView(R.id.ivOwerAvatar))
        // The avatar tap goes to the base adapter's child-click listener rather than to one of the
        // callback fields.
        helper.addOnClickListener(R.id.ivOwerAvatar)
        bindCounts(helper.itemView, item)
        // The listeners are set again on every bind, replacing those left on a recycled row, so a
        // tap always reports the item the row shows now.
        mapOf(R.id.tvVideoLike to { v: View -> onLike?.invoke(item, v) }, R.id.tvVideoFavorite to { v: View -> onFavorite?.invoke(item, v) },
            R.id.tvVideoComment to { v: View -> onComment?.invoke(item, v) }, R.id.tvVideoGift to { v: View -> onGift?.invoke(item, v) },
            R.id.tvVideoShare to { v: View -> onShare?.invoke(item, v) }).forEach { (id, action) ->
            helper.getView<View>(id).setOnClickListener { action(it) }
        }
    }

    companion object {
        /** Writes the video's counts and marks into its row. */
        fun bindCounts(row: View, item: MomentVideo) {
            // Like shows a count plus the selected state. Favourite shows one of two strings
            // instead of a count. Comments get no count here.
            row.findViewById<TextView>(R.id.tvVideoLike).apply { text = item.like_num.toString(); isSelected = item.isIs_like }
            row.findViewById<TextView>(R.id.tvVideoFavorite).setText(if (item.isIs_favorite) R.string.feed_favorite_on else R.string.feed_favorite)
            row.findViewById<TextView>(R.id.tvVideoGift).text = item.gift_num.toString()
            row.findViewById<TextView>(R.id.tvVideoShare).text = item.share_num.toString()
        }
    }
}
