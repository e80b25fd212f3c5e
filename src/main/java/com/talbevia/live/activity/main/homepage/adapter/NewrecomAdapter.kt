/*
 * Binds a LiveModel to an item_newrecom tile in a list that starts empty. convert sends each row
 * to bindLiveModel, which runs the base adapter's binding first and then loads the host avatar
 * into the circular image view.
 */
package com.talbevia.live.activity.main.homepage.adapter

import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Adapter for recommended rooms that starts empty.
 */
class NewrecomAdapter :
    BaseLiveOptionAdapter(R.layout.item_newrecom, arrayListOf<LiveModel>()) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        bindLiveModel(helper, item)
    }

    override fun bindLiveModel(helper: BaseViewHolder, item: LiveModel) {
        super.bindLiveModel(helper, item)
        // The avatar is resized to 150x150 with a 0.1 thumbnail, and the default square drawable
        // serves as placeholder and error image even though the target view is circular.
        ImageLoader.with(mContext).load(item.host.avatar)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .thumbnail(0.1f).resize(150, 150)
            .placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle)
            .into(helper.itemView.findViewById<CircleImageView>(R.id.iv))
    }
}
