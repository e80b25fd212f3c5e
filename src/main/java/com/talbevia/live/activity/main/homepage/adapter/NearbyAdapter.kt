/*
 * Binds a NearbyModel to an item_nearby row in a list that starts empty. Each bind registers child
 * clicks for the message button and the whole item. It then fills in the nickname, the location
 * (with a fixed fallback when the address is empty), the state and the distance, and loads the
 * host avatar into the round image view.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.widget.RoundImageView
import com.galmeto.base.bean.NearbyModel

class NearbyAdapter :
    BaseQuickAdapter<NearbyModel, BaseViewHolder>(R.layout.item_nearby, arrayListOf<NearbyModel>()) {
    override fun convert(helper: BaseViewHolder, item: NearbyModel) {
        bindNearbyItem(helper, item)
    }

    /**
     * addOnClickListener routes taps on these two ids to the adapter's child click listener, so
     * the screen that owns the adapter tells a message tap apart from an item tap by view id.
     */
    protected fun bindNearbyItem(helper: BaseViewHolder, item: NearbyModel) {
        helper.addOnClickListener(R.id.tv_nearby_message)
        helper.addOnClickListener(R.id.item_nearby)
        helper.setText(R.id.tv_nearby_nickname, item.host.username)
        // Fallback text when the host has no address
        helper.setText(R.id.tv_nearby_location, if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address)
        helper.setText(R.id.tv_nearby_state, item.state)
        // A distance of "1.2" becomes the prefix plus "1.2km". Null or empty sets "" instead, so a
        // recycled row never keeps the previous item's distance.
        if (!TextUtils.isEmpty(item.distance))
            helper.setText(R.id.tv_nearby_distance, "距离：" + item.distance + "km")
        else
            helper.setText(R.id.tv_nearby_distance, "")
        // The avatar loads at 150x150 with a 0.1 thumbnail and the default square drawable as
        // placeholder and error image.
        ImageLoader.with(helper.itemView.context).placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f).resize(150, 150)
            .load(item.host.avatar)
            .into(helper.itemView.findViewById<RoundImageView>(R.id.rivAvatar1))
    }
}
