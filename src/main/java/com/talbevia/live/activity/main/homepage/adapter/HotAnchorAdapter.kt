/*
 * Binds hot-anchor grid rows and gives each live row a muted preview player, kept in a map keyed
 * by the row's layout position. bindMoment styles every type-0 row. When the anchor is pushing and
 * not secret, it gets or creates that position's TXLivePlayer through getPlayer and attaches a
 * LivePlayListener, which swaps the cover and video views as play events arrive. pause and resume,
 * annotated for ON_STOP and ON_RESUME, act on every stored player. For list types other than 0 and
 * 1, a scroll listener records the first visible position when scrolling stops, and
 * playVisiblePlayers then resumes only nearby live rows. setNewData and onViewRecycled stop
 * players and remove them from the map.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.MultipleMoment2Bean
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareImageView
import com.galmeto.base.widget.SquareRoundImageView
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class HotAnchorAdapter : BaseLiveWithAdsAdapter,
    LifecycleObserver {
    /**
     * Makes repeated binds attach the scroll listener only once, until something resets it through
     * setScrollListenerAdded.
     */
    private var scrollListenerAdded = false
    /**
     * List variant set through setItemType or updateType. Value 0 allows the gold-cover layout on
     * the first two rows, values 0 and 1 skip the scroll listener, and value 2 shifts data lookups
     * by one in playVisiblePlayers.
     */
    private var type = 0

    /**
     * Row layout position to preview player. getPlayer fills it lazily, so a rebind at the same
     * position reuses the same player; onViewRecycled removes single entries and setNewData clears
     * it all.
     */
    @SuppressLint("UseSparseArrays")
    private val players: HashMap<Int, TXLivePlayer> = HashMap()

    /**
     * First child position recorded when scrolling goes idle; playVisiblePlayers treats keys from
     * this value through this value plus 8 as the window to resume.
     */
    private var playStartPosition = 0

    constructor() : super(R.layout.item_hot_anchor, ArrayList<MultipleMoment2Bean>()) {
    }

    override fun convert(helper: BaseViewHolder?, item: MultipleMoment2Bean) {
        // A null holder throws here instead of being skipped.
        bindMoment(helper!!, item)
    }

    override fun bindMoment(helper: BaseViewHolder, item: MultipleMoment2Bean) {
        super.bindMoment(helper, item)
        // Only moment type 0 gets this layout and player setup; other types are left to
        // super.bindMoment.
        if (item.type == 0) {
            val layoutPosition = helper.layoutPosition
            val itemHot = helper.getView<SqareFrameLayout>(R.id.item_hot)
            var ivBg: SquareImageView = helper.getView(R.id.ivGoldCover)
            var flBottom: FrameLayout = helper.getView(R.id.flBottom)
            var ivAnchorType: ImageView = helper.getView(R.id.ivAnchorType)
            var ivActiveType: ImageView = helper.getView(R.id.ivActiveType)

            val videoView = helper.getView<TXCloudVideoView>(R.id.videoView)
            // These params are changed in place and then reassigned after the branch, because
            // reassigning layoutParams is what makes the new margins take effect.
            val flBottomLP: FrameLayout.LayoutParams =
                flBottom.layoutParams as FrameLayout.LayoutParams
            val ivAnchorTypeLP: FrameLayout.LayoutParams =
                ivAnchorType.layoutParams as FrameLayout.LayoutParams
            var sqHost: SquareRoundImageView = helper.getView(R.id.ivCover)
            // 前两项在满足充值条件时显示金色封面
            if (ConstantCacha.isXBCharge && !ConstantCacha.isReCharge && (layoutPosition == 0 || layoutPosition == 1) && getType() == 0) {
                itemHot.isSqareView(true)
                sqHost.isSquareView(true)
                ivBg.isSqareView(true)
                flBottomLP.bottomMargin = 100
                flBottomLP.rightMargin = 15
                flBottomLP.leftMargin = 15
                ivAnchorTypeLP.topMargin = 50
                ivAnchorTypeLP.rightMargin = 50
                ivBg.visibility = View.VISIBLE
            } else {
                ivBg.visibility = View.GONE
                itemHot.isSqareView(true)
                sqHost.isSquareView(true)
                ivBg.isSqareView(true)
                flBottomLP.bottomMargin = 0
                flBottomLP.rightMargin = 0
                flBottomLP.leftMargin = 0
                ivAnchorTypeLP.topMargin = 20
                ivAnchorTypeLP.rightMargin = 20
            }

            flBottom.layoutParams = flBottomLP
            ivAnchorType.layoutParams = ivAnchorTypeLP
            // A preview is set up only when is_push is 1 and the room is not secret; secret rooms
            // get the lock icon instead.
            if (item.momentModel!!.is_push == 1 && !item.momentModel!!.isSecret) {
                val livePlayer = getPlayer(layoutPosition)
                videoView!!.visibility = View.VISIBLE
                // The width is half of the screen width minus 20dp. For a 1080px screen where
                // dip2px(20) returns 60, that gives (1080 - 60) / 2 = 510px wide and 510 * 1.3 =
                // 663px high.
                val width: Float = (ScreenUtils.getScreenWidth(helper.itemView.context) -
                        ScreenUtils.dip2px(helper.itemView.context, 20f)) / 2f
                videoView!!.layoutParams.width = width.toInt()
                videoView!!.layoutParams.height = (width * 1.3).toInt()
                livePlayer.setRenderMode(0)
                try {
                    livePlayer.setPlayerView(videoView!!)
                    livePlayer.setMute(true)
                    // Only the URL at index 1 is played, so a list with zero or one URL leaves the
                    // player attached to the view but not started.
                    if (item.momentModel!!.smallSteamurl != null && item.momentModel!!.smallSteamurl.size > 1) {
                        val flv = item.momentModel!!.smallSteamurl[1]
                        livePlayer.setPlayListener(LivePlayListener(layoutPosition))
                        livePlayer.startPlay(
                            flv,
                            1
                        )
                    }
                } catch (e: Exception) {
                    LogUtil.e("播放器设置异常!")
                    e.printStackTrace()
                }
            } else {

                videoView!!.visibility = View.GONE
                helper.getView<SquareRoundImageView>(R.id.ivCover).visibility =
                    View.VISIBLE
            }
            // The cover is shown on every bind, and LivePlayListener hides it only when event 2004
            // arrives, so the avatar stays over the video until then.
            helper.itemView.findViewById<ImageView>(R.id.ivCover).visibility = View.VISIBLE

            // The avatar goes into ivCover with full disk caching, and the default square drawable
            // serves as both placeholder and error image.
            ImageLoader.with(mContext)
                .load(item.momentModel!!.host.avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(helper.itemView.findViewById(R.id.ivCover) as ImageView)
            var starLevel = item.momentModel!!.starLevel
            val ivHuoJian = helper.itemView.findViewById<ImageView>(R.id.ivAnchorType)

            // Both the static icon and the webp view are passed, so setStarLevelImg decides which
            // one represents this level.
            setStarLevelImg(starLevel, ivHuoJian, helper.itemView.findViewById<SimpleWebpView>(R.id.webpHuoJian))

            if (item.momentModel!!.isSecret) {
                helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.VISIBLE
            } else {
                helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
            }

            helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item.momentModel!!.host.username


            // TextUtils.isEmpty is true for null as well as "", so a missing address also shows
            // the fixed fallback text.
            helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).text =if (TextUtils.isEmpty( item.momentModel!!.lbs.address) ) "来自火星"else item.momentModel!!.lbs.address




            helper.itemView.findViewById<ImageView>(R.id.ivPk).visibility =
                if (item.momentModel!!.is_on_pk == 1) View.VISIBLE else View.GONE
            ivActiveType.visibility =
                if (item.momentModel!!.is_activity == 1) View.VISIBLE else View.GONE
            // The font is read from assets on each bind, and createFromAsset throws if the file is
            // absent. This local type hides the type field only inside this block.
            val type = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
            helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).typeface = type
            helper.itemView.findViewById<TextView>(R.id.tvOnlineNumber).text =
                item.momentModel!!.watchCount
            helper.itemView.requestLayout()
            // Each bind retries attaching the scroll listener. The call returns at once after a
            // success, for types 0 and 1, and while recyclerView is still null.
            addScrollListener()
            LogUtil.log(
                "直播间最下部所有 ${item.momentModel!!.host.username} --- ${item.momentModel!!.is_push}--${layoutPosition}"
            )
        }
    }


    fun getPlayers(): HashMap<Int, TXLivePlayer> {
        return players
    }

    fun setScrollListenerAdded(added: Boolean) {
        scrollListenerAdded = added
    }

    fun isScrollListenerAdded(): Boolean {
        return scrollListenerAdded
    }

    /**
     * Creates the player with the context from AppCache the first time a position asks, then
     * returns the stored one for that key.
     */
    fun getPlayer(position: Int): TXLivePlayer {
        var livePlayer = players[position]
        if (livePlayer == null) {
            livePlayer = TXLivePlayer(AppCache.getContext()!!)
            players[position] = livePlayer
        }

        return livePlayer
    }

    /**
     * A row that scrolls out for good stops and drops its position's player, so a recycled view is
     * rebound with one player only.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        // remove returns null when nothing was stored, so rows that never went live skip the
        // cleanup. Clearing the listener keeps late events from reaching this position.
        players.remove(holder.layoutPosition)?.run {
            stopPlay(true)
            setPlayListener(null)
        }
    }

    /**
     * Players are paused but kept, so resume can continue the same streams; this covers every
     * stored player, not just the visible window.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {
        var iterator: MutableIterator<MutableMap.MutableEntry<Int, TXLivePlayer>> =
            players.entries.iterator()
        LogUtil.log("HotAnchorAdapter--pause size ${players.size}-- ${getType()}")
        while (iterator.hasNext()) {
            val next = iterator.next()
            next.value.pause()
            LogUtil.log("HotAnchorAdapter--pauseing")
        }


    }

    /**
     * Resumes every stored player without the window and is_push checks that playVisiblePlayers
     * applies.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        var iterator: MutableIterator<MutableMap.MutableEntry<Int, TXLivePlayer>> =
            players.entries.iterator()
        LogUtil.log("HotAnchorAdapter--resume size ${players.size}-- ${getType()}")
        while (iterator.hasNext()) {
            val next = iterator.next()
            next.value.resume()
            LogUtil.log("HotAnchorAdapter--resumeing")
        }

    }

    override fun setItemType(element: Int) {
        type = element
    }

    override fun getType(): Int {
        return type
    }

    /**
     * Same effect as setItemType; it only writes the type field.
     */
    fun updateType(type: Int) {
        setItemType(type)
    }

    fun getPlayStartPosition(): Int {
        return playStartPosition
    }

    fun setPlayStartPosition(playStartPosition: Int) {
        this.playStartPosition = playStartPosition
    }

    /**
     * 恢复从 playStartPosition 起 8 项内正在直播的播放器，暂停其余播放器
     */
    fun playVisiblePlayers() {
        val iterator: MutableIterator<MutableMap.MutableEntry<Int, TXLivePlayer>> =
            players.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            val key: Int = next.key
            val value: TXLivePlayer = next.value
            // The window is inclusive at both ends. With playStartPosition 4, keys 4 through 12
            // are eligible and keys 3 and 13 are paused.
            if (key < playStartPosition || key > playStartPosition + 8) {
                value.pause()
            } else {

                LogUtil.log(
                    "playOnly key2 从此索引开始恢复播放 ${playStartPosition}" +
                            " -type- ${getType()}"
                )

                // For type 2 a player key is one ahead of its data index, so key 5 reads data[4].
                var realPosition = key
                if (getType() == 2) {
                    realPosition = key - 1
                }
                if (data.size>realPosition&&data[realPosition].momentModel != null){
                    // Only rows still marked as pushing are resumed; other players inside the
                    // window keep whatever state they had.
                    if (data[realPosition].momentModel!!.is_push == 1) {

                        value.resume()

                    }
                }
            }
        }
    }


    override fun setNewData(data: MutableList<MultipleMoment2Bean>?) {
        LogUtil.log("setNewData--> 列表重新刷新了  ${data?.size}")
        // Player keys are positions in the old list, so every player is stopped, loses its
        // listener and is dropped before the new data is applied.
        var iterator: MutableIterator<MutableMap.MutableEntry<Int, TXLivePlayer>> =
            players.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            next.value.stopPlay(true)
            next.value.setPlayListener(null)
            LogUtil.log("HotAnchorAdapter--resumeing")
        }
        players.clear()
        super.setNewData(data)
    }

    fun addScrollListener() {
        if (scrollListenerAdded)
            return
        if (getType() == 0
            || getType() == 1
        )
            return
        // The flag stays false here, so a later bind can try to attach again.
        if (recyclerView == null) {
            LogUtil.log("recyclerView == null")
            return
        }
        scrollListenerAdded = true
        recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                // The start position and playback change only when scrolling stops, not on every
                // scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The first attached child's adapter position becomes the window start. With
                    // no children the old start is kept, but playVisiblePlayers still runs.
                    var v = rv.layoutManager!!.getChildAt(0)
                    if (v != null) {
                        var p: Int = rv.layoutManager!!.getPosition(v)
                        setPlayStartPosition(p)
                        LogUtil.log(
                            "ScrollListener playStartPosition---> ${getPlayStartPosition()}--${getType()}"
                        )
                    }
                    playVisiblePlayers()
                }

            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
            }
        })
    }





    /**
     * Keeps a row position and looks up that row's cover, video and player at event time. While
     * recyclerView is null all three stay null, and the safe calls skip every change.
     */
    inner class LivePlayListener(position: Int) :
        ITXLivePlayListener {

        //私有属性
        private var position//监听器的position
                : Int
        fun getPosition(): Int {
            return position
        }

        fun setPosition(position: Int) {
            this.position = position
        }

        override fun onPlayEvent(event: Int, param: Bundle?) {
            var cover: View? = null
            var video: View? = null
            var player: TXLivePlayer? = null
            if (recyclerView != null) {
                cover = getViewByPosition(position, R.id.ivCover)
                video =
                    getViewByPosition(position, R.id.videoView)

                // If this position was removed in the meantime, getPlayer creates and stores a
                // fresh player for it.
                player = getPlayer(position)
            }

            when (event) {
                // Event 2004 hides the cover and shows the video.
                2004 -> {
                    cover?.visibility = View.GONE
                    video?.visibility = View.VISIBLE
                }
                // Events 2103, 2006 and -2301 all bring the cover back; only 2006 and -2301 also
                // stop the player.
                2103 -> {
                    switchViews(cover, video, player)
                    LogUtil.log("PlayEvent--> 网络断连 ")
                }
                // Besides stopping the player, this case posts a "refresh" MessageEvent to the
                // default EventBus for any subscriber to handle.
                2006 -> {

                    switchViews(cover, video, player)
                    player?.stopPlay(true)
                    EventBus.getDefault().post(
                        MessageEvent(
                            "refresh"
                        )
                    )
                    LogUtil.log("PlayEvent--> 播放结束 ")
                }
                2007 -> {
                    LogUtil.log("PlayEvent--> 视频播放loading ")
                }
                -2301 -> {
                    switchViews(cover, video, player)
                    player?.stopPlay(true)
                    LogUtil.log("PlayEvent--> 断网 ")
                }


                else -> {
                }
            }
        }

        /**
         * Shows the cover and hides the video; the safe calls skip views that are not bound at
         * this position.
         */
        private fun switchViews(
            cover: View?,
            video: View?,
            player: TXLivePlayer?
        ) {
            cover?.visibility = View.VISIBLE
            video?.visibility = View.GONE
        }

        override fun onNetStatus(param: Bundle?) {}

        /**
         * The position property has no initializer, so this block gives it the constructor's value
         * before any event can read it.
         */
        init {
            this.position = position
        }
    }


}
