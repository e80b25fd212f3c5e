/*
 * Binds each LiveModel to a recommendation row: the host's username as text, and the cover loaded
 * into the image view using the adapter's mContext. Rows get no click handling here.
 */
package com.galmeto.live.view

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.galmeto.live.R
import com.quararen.imageloader.ImageLoader

/** Recommended anchors after a live ends: cover and host name. */
class RecommendAdapter : BaseQuickAdapter<LiveModel, BaseViewHolder>(R.layout.item_liver_end_recommend, null) {
    override fun convert(helper: BaseViewHolder, item: LiveModel) {
        helper.setText(R.id.tvRecommendName, item.host.username)
        ImageLoader.with(mContext).load(item.cover).into(helper.getView<ImageView>(R.id.ivRecommendCover))
    }
}
