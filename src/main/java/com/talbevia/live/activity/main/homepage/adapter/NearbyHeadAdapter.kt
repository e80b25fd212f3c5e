/*
 * Binds a NearbyModel to a compact item_nearby_head tile in a list that starts empty. It sets the
 * name and location (with a fixed fallback for an empty address), shows the distance with a bare
 * "km" suffix, and loads the host avatar into a square rounded image. Unlike the full nearby row,
 * it registers no child click listeners.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.NearbyModel
import com.galmeto.base.widget.SquareRoundImageView

class NearbyHeadAdapter :
    BaseQuickAdapter<NearbyModel, BaseViewHolder>(R.layout.item_nearby_head, arrayListOf<NearbyModel>()) {
    override fun convert(helper: BaseViewHolder, item: NearbyModel) {
        bindNearbyHeadItem(helper, item)
    }

    protected fun bindNearbyHeadItem(helper: BaseViewHolder, item: NearbyModel) {
        helper.setText(com.potato.chat.app.R.id.tvName, item.host.username)
        // Fallback text when the host has no address
        helper.setText(com.potato.chat.app.R.id.tvAddress, if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address)
        // A distance of "3.5" shows as "3.5km" with no prefix. Null or empty clears the text so a
        // reused tile shows nothing.
        if (!TextUtils.isEmpty(item.distance))
            helper.setText(R.id.tvDistance, item.distance + "km")
        else
            helper.setText(R.id.tvDistance, "")
        // The avatar loads at 150x150 with a 0.1 thumbnail, using the default square drawable as
        // placeholder and error image.
        ImageLoader.with(helper.itemView.context).placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f).resize(150, 150)
            .load(item.host.avatar)
            .into(helper.itemView.findViewById<SquareRoundImageView>(R.id.rivAvatar))
    }
}
