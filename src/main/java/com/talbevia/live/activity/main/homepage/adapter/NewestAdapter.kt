/*
 * Binds MultipleMoment2Bean items in a list that starts empty, on top of the base adapter's
 * binding, which handles items that mix in ads. convert sends every row to bindMoment, which runs
 * the base binding first. Only items whose type is 0 then get the cover, the host name, the
 * location and the lock icon filled in; other types are left as the base binding set them.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.MultipleMoment2Bean
import com.galmeto.base.widget.SquareImageView

/**
 * Moment list adapter that starts empty.
 */
class NewestAdapter :
    BaseLiveWithAdsAdapter(R.layout.item_newest_anchor, arrayListOf<MultipleMoment2Bean>()) {
    override fun convert(helper: BaseViewHolder?, item: MultipleMoment2Bean) {
        // The holder parameter is declared nullable, but it is force-unwrapped, so a null holder
        // throws here.
        this.bindMoment(helper!!, item)
    }

    override fun bindMoment(helper: BaseViewHolder, item: MultipleMoment2Bean) {
        super.bindMoment(helper, item)
        // Type 0 items must carry a non-null momentModel, because each access below uses !! and a
        // null one throws.
        if (item.type == 0) {
            // The moment cover loads at 150x150 with a 0.1 thumbnail and the default square
            // drawable as placeholder and error image.
            ImageLoader.with(mContext).placeholder(R.drawable.default_square_middle).error(R.drawable.default_square_middle)
                .load(item.momentModel!!.cover)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(0.1f).resize(150, 150)
                .into(helper.itemView.findViewById<SquareImageView>(R.id.ivCover))
            helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item.momentModel!!.host.username
            // Fallback text when the host has no address
            helper.itemView.findViewById<TextView>(R.id.tvAnchorLocation).text =
                if (TextUtils.isEmpty(item.momentModel!!.lbs.address)) "来自火星" else item.momentModel!!.lbs.address
            // The lock is shown for secret moments and hidden for all others, so a reused row
            // resets.
            if (item.momentModel!!.isSecret) {
                helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = android.view.View.VISIBLE
            } else {
                helper.itemView.findViewById<ImageView>(R.id.ivLock).visibility = android.view.View.GONE
            }
        }
    }
}
