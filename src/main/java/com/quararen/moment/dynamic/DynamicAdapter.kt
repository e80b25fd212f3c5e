/*
 * Binds moment records to feed rows, showing author, counters, review status, time, view count and
 * media that is either a single image, a picture grid and banner, or a video. setNewData releases
 * all list player engines before the base adapter takes the new list. Each DyHolder owns one video
 * controller and registers its player with the owner's lifecycle; its activate and deactivate let
 * an autoplay caller start muted playback or pause, only while the player is visible. The nested
 * ImgAdapter and GridThreeItemDecoration lay pictures out in three columns, and taps on the cover
 * or a grid picture reach itemClickListener with the moment and a picture index.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.graphics.Rect
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hapi.player.video.list.ListEngineManager
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.moment.dynamic.widget.MomentBannerHolderCreator
import com.quararen.moment.dynamic.widget.MyIndicatorAdapter
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.TCUtils
import kotlinx.android.synthetic.main.item_dynamic.view.*
import kotlinx.android.synthetic.main.item_dynamic_imgs.view.*
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Feed adapter for moments.
 */
class DynamicAdapter(val lifecycleOwner: LifecycleOwner): BaseQuickAdapter<MomentModel, DynamicAdapter.DyHolder>
    (R.layout.item_dynamic, mutableListOf()){

    /**
     * Receives the moment and a picture index: 0 for the single cover image, or the picture's list
     * position for grid cells.
     */
    var itemClickListener: ((item: MomentModel, pos: Int) -> Unit)? = null
    /**
     * Same shape as the callback that setTopicContent accepts, taking the topic name and then its
     * id.
     */
    var topicClickListener: ((topicName: String, topicId: String) -> Unit)? = null
    /**
     * When true, bindItem hides the comment button.
     */
    var isHideComment = false
    /**
     * Changed only through setDisplayMode and read in bindItem, so a new mode affects rows bound
     * afterwards; mode 1 skips registering the avatar click.
     */
    var layoutMode = 0

    override fun convert(holder: DyHolder, item: MomentModel) {
        bindItem(holder, item)
    }

    /**
     * Player engines are released first, then the base adapter swaps in the new list.
     */
    override fun setNewData(data: MutableList<MomentModel>?) {
        ListEngineManager.releaseAll()
        super.setNewData(data)
    }

    fun setDisplayMode(displayMode: Int) {
        layoutMode = displayMode
    }

    /**
     * Implements AutoPlayItem so an autoplay caller can reach the row's player through
     * getVideoView, activate and deactivate.
     */
    inner class DyHolder(itemView: View) : BaseViewHolder(itemView), AutoPlayItem {
        /**
         * One controller per holder, attached once in init; bindItem rebinds it to each video
         * moment.
         */
        val videoController = DyVideoCtronller(mContext)

        init {
            // Registered once per holder creation, not per bind, so the player follows the owner's
            // lifecycle for the holder's whole life.
            lifecycleOwner.lifecycle.addObserver(itemView.mVideoPlayer)
            itemView.mVideoPlayer.attachController(videoController)

        }

        override fun getVideoView(): View {
            return itemView.mVideoPlayer
        }

        /**
         * Rows that are not video keep the player GONE, so they are skipped.
         */
        override fun deactivate() {
            if (itemView.mVideoPlayer.visibility != View.VISIBLE) {
                return
            }
            itemView.mVideoPlayer.pause()
        }

        /**
         * Playback starts only on a visible, idle player, and the volume is then set to 0 so
         * autoplay is silent.
         */
        override fun activate() {
            if (itemView.mVideoPlayer.visibility != View.VISIBLE) {
                return
            }
            if (itemView.mVideoPlayer.isPlaying()) {
                return
            }
            itemView.mVideoPlayer.start()
            itemView.mVideoPlayer.setVolume(0f)
        }
    }

    @SuppressLint("SetTextI18n")
    protected fun bindItem(helper: DyHolder, item: MomentModel) {
        // Registered on every bind so BaseQuickAdapter routes taps on these ids to its child click
        // listener.
        helper.addOnClickListener(R.id.tvLike)
        helper.addOnClickListener(R.id.tvShare)
        helper.addOnClickListener(R.id.tvGift)
        helper.addOnClickListener(R.id.flMore)
        helper.addOnClickListener(R.id.tvComment)
        helper.addOnClickListener(R.id.tvHotValue)
        helper.addOnClickListener(R.id.llLiving)
        helper.addOnClickListener(R.id.conFocus)
        helper.addOnClickListener(R.id.ivReturn)
        // Tapping the follow button hides it right away.
        helper.itemView.conFocus.setOnClickListener {
            helper.itemView.conFocus.visibility=View.GONE
        }
        // Shown only for authors not yet followed who are not the current user; the user id is
        // compared in its string form.
        if (item.isIsfollow || item.uid == UserInfoManager.getUserId().toString()){
            helper.itemView.conFocus.visibility=View.GONE
        }else{
            helper.itemView.conFocus.visibility=View.VISIBLE
        }

        if (isHideComment){
            helper.itemView.tvComment.visibility = View.GONE
        }
        val builder = ImageLoader.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.default_circle_small)
        builder.into(helper.itemView.ivAvatar)

        // Both modes hide comment, gift, share and follow, overriding the follow visibility chosen
        // above; only modes other than 1 also register avatar clicks.
        if (layoutMode == 1){
            helper.itemView.tvComment.visibility = View.GONE
            helper.itemView.tvGift.visibility = View.GONE
            helper.itemView.tvShare.visibility = View.GONE
            helper.itemView.conFocus.visibility = View.GONE
        }else{
            helper.itemView.tvComment.visibility = View.GONE
            helper.itemView.tvGift.visibility = View.GONE
            helper.itemView.tvShare.visibility = View.GONE
            helper.itemView.conFocus.visibility = View.GONE
            helper.addOnClickListener(R.id.ivAvatar)
        }

        helper.itemView.tvName.text = item.nickname
        // tv_hot_num is set only for a non-empty heat value, while tvHotValue below takes the
        // value unconditionally.
        if (!TextUtils.isEmpty(item.heat_num)) {
            helper.setText(R.id.tv_hot_num, item.heat_num)
        }
        helper.itemView.tvHotValue.text = item.heat_num

        // Reset to VISIBLE first because rows are recycled; empty content then hides it again.
        helper.itemView.tvContent.visibility = View.VISIBLE
        helper.itemView.tvContent.text = item.content

        if (TextUtils.isEmpty(item.content))
            helper.itemView.tvContent.visibility = View.GONE
        helper.itemView.tvLike.isSelected = item.isIs_like
        helper.itemView.tvLike.text = item.like_num.toString()
        helper.itemView.tvShare.text = item.share_num.toString()
        helper.itemView.tvGift.text = item.gift_num.toString()
        helper.itemView.tvComment.text = item.comment_num.toString()

        // Made visible first; statuses 1 and 3 set a label text, while 2 and any other value hide
        // it.
        helper.itemView.tvReViewing.visibility = View.VISIBLE
        if (item.status == 1)
            helper.setText(R.id.tvReViewing, "审核中")
        else if (item.status == 2)
            helper.itemView.tvReViewing.visibility = View.GONE
        else if (item.status == 3)
            helper.setText(R.id.tvReViewing, "审核未通过")
        else
            helper.itemView.tvReViewing.visibility = View.GONE

        // init_time holds seconds as a string and is multiplied by 1000 for Date, e.g.
        // "1700000000" becomes 1700000000000 ms; a non-numeric value makes toLong throw. With an
        // empty address only the date and two spaces are shown.
        if (!TextUtils.isEmpty(item.init_time)) {
            val sdf = SimpleDateFormat("MM月dd日 HH:mm")
            val formatDateStr = sdf.format(Date(item.init_time.toLong() * 1000L))
            helper.itemView.tvNameCity.text =
                formatDateStr + "  " + if (TextUtils.isEmpty(item.address)) "" else "· ${item.address}"
        }

        // Video moments ("2") get a play-count suffix and every other type a browse-count suffix.
        if (!TextUtils.isEmpty(item.view_num)) {
            if (item.mine_type == "2") {
                helper.itemView.tv_view_num.text = "${item.view_num}次播放"
            } else {
                helper.itemView.tv_view_num.text = "${item.view_num}次浏览"
            }
        }

        if (item.mine_type == "0") {//mine_type 媒体类型(0文字,1图片,2视频)
            helper.itemView.flMedia.visibility = View.GONE
        } else {
            helper.itemView.flMedia.visibility = View.VISIBLE
        }

        // All four media views are hidden first so a recycled row shows only the media for its
        // current type.
        helper.itemView.ivCover.visibility = View.GONE
        helper.itemView.mVideoPlayer.visibility = View.GONE
        helper.itemView.recyclerView.visibility = View.GONE
        helper.itemView.cv_banner.visibility = View.GONE
        if (item.mine_type == "0") {//文字
        } else {
            // The single-picture and video cases hide flMedia here and show it again inside their
            // own branches.
            if (item.mine_type == "1" && item.pic_path.size == 1 || item.mine_type == "2") {
                helper.itemView.flMedia.visibility = View.GONE
            }
            if (item.mine_type == "1") {//图
                //1张图
                if (item.pic_path.size == 1) {
                    // A single picture goes into ivCover with the horizontal placeholder used for
                    // both loading and error.
                    helper.itemView.flMedia.visibility = View.VISIBLE
                    helper.itemView.ivCover.visibility = View.VISIBLE
                    ImageLoader.with(mContext)
                        .load(item.pic_path[0])
                        .placeholder(R.drawable.moments_loading_img_picture_hor)
                        .error(R.drawable.moments_loading_img_picture_hor)
                        .into(helper.itemView.ivCover)
                } else { //2张图以上
                    //九宫格
                    helper.itemView.recyclerView.visibility = View.GONE
                    // Adapter, three-column layout manager and decoration are created once per
                    // grid; later binds of a recycled holder reuse them, so the decoration is
                    // never added twice.
                    if (helper.itemView.recyclerView.adapter == null) {
                        helper.itemView.recyclerView.adapter = ImgAdapter()
                        helper.itemView.recyclerView.layoutManager =
                            GridLayoutManager(mContext, 3)
                        helper.itemView.recyclerView.addItemDecoration(GridThreeItemDecoration())
                    }
                    (helper.itemView.recyclerView.adapter as ImgAdapter).model = item
                    (helper.itemView.recyclerView.adapter as ImgAdapter).setNewData(item.pic_path)

                    //banner
                    helper.itemView.flMedia.visibility = View.VISIBLE
                    // The banner shows the pictures with its indicator moved 4 dp above the bottom
                    // and drawn by MyIndicatorAdapter.
                    helper.itemView.cv_banner.visibility = View.VISIBLE
                    helper.itemView.bannerView?.let {
                        val layoutParams = it.getIndicatorLayoutParams<FrameLayout.LayoutParams>()
                        layoutParams.bottomMargin = ViewUtil.dpToPx(4.0f)
                        it.setIndicatorLayoutParams(layoutParams)
                        it.setIndicatorAdapter(MyIndicatorAdapter(mContext))
                    }
                    helper.itemView.bannerView?.setHolderCreator(MomentBannerHolderCreator())
                    // the banner shows at most the first four pictures
                    if(item.pic_path.size<=4){
                        helper.itemView.bannerView?.update(item.pic_path)
                    }else{
                        // With 6 pictures, subList(0,4) passes positions 0 to 3, a view backed by
                        // pic_path rather than a new list.
                        helper.itemView.bannerView?.update(item.pic_path.subList(0,4))
                    }
                }
            } else if (item.mine_type == "2"){//视频

                helper.itemView.flMedia.visibility = View.VISIBLE

                helper.itemView.mVideoPlayer.visibility = View.VISIBLE
                helper.itemView.avVideoPlayer.visibility = View.VISIBLE

                // The video path is parsed to a Uri on every bind, and the controller then
                // receives the moment.
                helper.itemView.mVideoPlayer.setUp(Uri.parse(item.video_path))

                helper.videoController.bind(item)
            }

        }

        // Set on every bind so the listener captures the row's current moment; the cover always
        // reports index 0.
        helper.itemView.ivCover.setOnClickListener {
                itemClickListener?.invoke(item, 0)
        }
    }

    // Makes every "#topic#" occurrence in the content clickable
    private fun setTopicContent(model: MomentModel, view: TextView, function: ((String, String) -> Unit)?) {
        // Names and ids are split on commas and paired by index, and spans are set only when
        // topic_name is non-empty.
        val spannable = SpannableString(model.content)
        val topicNames = model.topic_name.split(",")
        val topicIds = model.topic_id.split(",")
        if (!TextUtils.isEmpty(model.topic_name)) {
            // Each pass marks one "#name#" occurrence and resumes after its closing '#': for "abc"
            // found at 5, start becomes 3 + 5 + 2 = 10 and the span covers 5 to 9.
            for (i in 0 until topicNames.size) {
                var start = 0
                while (model.content.indexOf("#" + topicNames[i] + "#", start) != -1) {
                    val index = model.content.indexOf("#" + topicNames[i] + "#", start)
                    val clickableSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            function?.invoke(topicNames[i], topicIds[i])
                        }
                    }
                    start = topicNames[i].length + index + 2
                    spannable.setSpan(clickableSpan, index, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan
        // objects.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = spannable
    }



    inner class ImgAdapter()
        : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dynamic_imgs, mutableListOf()) {

        /**
         * Set by bindItem before setNewData; clicks pass it to itemClickListener with !!, so it
         * must be set before a cell is tapped.
         */
        var model: MomentModel? = null

        override fun convert(helper: BaseViewHolder, item: String) {
            bindImage(helper, item)
        }

        protected fun bindImage(helper: BaseViewHolder, item: String) {
            // Cell size is (screen width minus 38 dp) / 3, e.g. 1080 px wide at density 3: (1080 -
            // 114) / 3 = 322 px square.
            val screenWidth = mContext.resources.displayMetrics.widthPixels
            var marginSize = ViewUtil.dpToPx(38.0f)
            val realSize = (screenWidth - marginSize) / 3

            var layoutParams = ViewGroup.LayoutParams(realSize, realSize)
            helper.itemView.layoutParams = layoutParams

            helper.itemView.ivSqu.isSquareView(true)
            ImageLoader.with(mContext)
                .load(item)
                .placeholder(R.drawable.moments_loading_img_picture_sqr)
                .error(R.drawable.moments_loading_img_picture_sqr)
                .into(helper.itemView.ivSqu)
            helper.itemView.setOnClickListener {
                    // The index comes from indexOf, so duplicate URLs report the first matching
                    // position.
                    itemClickListener?.invoke(model!!, data.indexOf(item))
            }
        }
    }


    /**
     * Each cell gets half the 6 dp gap on top, and columns 0 and 1 also get a full 6 dp gap on the
     * right, so column 2 has no right gap.
     */
    inner class GridThreeItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition

            // A negative layout position gets no offsets.
            if (position < 0)
                return

            val edge = TCUtils.dp2pxConvertInt(view.context, 6f)
            // Position 4 gives column 1 and a 6 dp right gap; position 5 gives column 2 and none.
            val fromStartEdge = position % 3
            val rightEdge = if (fromStartEdge == 0 || fromStartEdge == 1) edge else 0

            outRect.set(0, edge / 2, rightEdge, 0)
        }
    }


}
