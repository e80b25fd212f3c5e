/*
 * Binds a LiveModel to one room tile in the item_mkf_room layout. convert sends each row to
 * bindLiveModel, which calls the base adapter's binding first and then sets this layout's own
 * views. Those views are the host avatar as a square cover, the name, the location, the online
 * count, the star-level icons, and the lock, PK, activity-type, red-packet and cover-frame views,
 * each driven by a field of the model. Every toggled view gets its visibility set on both
 * branches, so a recycled holder never keeps the state of the item it showed before.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.graphics.Typeface
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SquareRoundImageView

/**
 * Room list adapter that starts with an empty list.
 */
class MkfRoomAdapter :
    BaseLiveOptionAdapter(R.layout.item_mkf_room, arrayListOf<LiveModel>()) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        bindLiveModel(helper, item)
    }

    override fun bindLiveModel(helper: BaseViewHolder, item: LiveModel) {
        // The base binding runs before the views below, so anything it sets on shared ids is then
        // overridden here.
        super.bindLiveModel(helper, item)

        val itemView = helper.itemView

        val ivCover = helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover)

        val flBottom = helper.itemView.findViewById<FrameLayout>(R.id.flBottom)

        val ivAnchorType = itemView.findViewById<ImageView>(com.potato.chat.app.R.id.ivAnchorType)

        // Re-apply the current layout params of the bottom bar and the anchor type icon
        val flBottomLp = flBottom.layoutParams as FrameLayout.LayoutParams
        val ivAnchorLp = ivAnchorType.layoutParams as FrameLayout.LayoutParams
        flBottom.layoutParams = flBottomLp
        ivAnchorType.layoutParams = ivAnchorLp

        // The cover is made visible again, and the host avatar is loaded at 150x150 with a 0.1
        // thumbnail, showing the default square drawable while loading or on error.
        ivCover.visibility = View.VISIBLE
        ImageLoader.with(mContext).load(item.host.avatar)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f).resize(150, 150)
            .placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle)
            .into(ivCover)

        val webpHuoJian = itemView.findViewById<SimpleWebpView>(com.potato.chat.app.R.id.webpHuoJian)

        // The star level drives both the anchor-type icon and the animated webp view through the
        // base adapter's helper.
        setStarLevelImg(item.starLevel, ivAnchorType, webpHuoJian)

        val ivLock = itemView.findViewById<ImageView>(com.potato.chat.app.R.id.ivLock)
        val ivPk = itemView.findViewById<ImageView>(com.potato.chat.app.R.id.ivPk)
        val ivActiveType = itemView.findViewById<ImageView>(R.id.ivActiveType)
        val tvAnchorName = itemView.findViewById<TextView>(com.potato.chat.app.R.id.tvAnchorName)
        val tvAnchorLocation = itemView.findViewById<TextView>(com.potato.chat.app.R.id.tvAnchorLocation)
        val tvOnlineNumber = itemView.findViewById<TextView>(com.potato.chat.app.R.id.tvOnlineNumber)
        val animationRedView = itemView.findViewById<LottieAnimationView>(com.potato.chat.app.R.id.animationRedView)
        // Secret rooms show the lock, and all other rooms hide it.
        if (item.isSecret) {
            ivLock.visibility = android.view.View.VISIBLE
        } else {
            ivLock.visibility = android.view.View.GONE
        }
        tvAnchorName.text = item.host.username
        // Fallback text when the host has no address
        tvAnchorLocation.text =
            if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address
        // Both flags must equal exactly 1 to show their icon, so 0, 2 or any other value hides it.
        ivPk.visibility = if (item.is_on_pk == 1) View.VISIBLE else View.GONE
        ivActiveType.visibility = if (item.room_type == 1) View.VISIBLE else View.GONE

        // The online count is drawn in the bold condensed font read from the assets file on each
        // bind.
        val typeface = Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")
        tvOnlineNumber.typeface = typeface

        tvOnlineNumber.text = item.watchCount
        // Any positive red_package_num starts the looping animation, while 0 or a negative count
        // hides it and stops it.
        if (item.red_package_num > 0) {
            showRedPackAnimation(animationRedView, true)
        } else {
            showRedPackAnimation(animationRedView, false)
        }
        val webpFrame = helper.getView<SimpleWebpView>(R.id.webpFrame)
        // TextUtils.isEmpty treats null the same as "", so both hide the frame; otherwise the
        // frame URL is stretched to the tile with FIT_XY and plays automatically.
        if (TextUtils.isEmpty(item.coverFrame)) {
            webpFrame.visibility = View.GONE
        } else {
            webpFrame.visibility = View.VISIBLE
            webpFrame.scaleType = ImageView.ScaleType.FIT_XY
            webpFrame.loadNet(item.coverFrame)
            webpFrame.setAutoPlay(true)
        }
    }

    /**
     * Showing the view points Lottie at the "images" assets folder for the images that
     * redpaper.json uses, then loops and plays it. Hiding it also cancels playback, so a recycled
     * row that becomes GONE stops animating.
     */
    private fun showRedPackAnimation(view: LottieAnimationView, show: Boolean) {
        if (show) {
            view.visibility = View.VISIBLE
            view.setImageAssetsFolder("images")
            view.setAnimation("redpaper.json")
            view.loop(true)
            view.playAnimation()
        } else {
            view.visibility = View.GONE
            view.cancelAnimation()
        }
    }
}
