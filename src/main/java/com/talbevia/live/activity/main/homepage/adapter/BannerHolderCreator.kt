/*
 * Supplies banner page holders. Each holder makes one centre-cropped ImageView in onCreateView and
 * keeps it; onBind then loads the item's image with a placeholder and sets a click that opens
 * WebActivity with the item's url and title.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.galmeto.base.bean.BannerItem
import com.galmeto.base.bean.WebTransportModel
import com.ibanner.interfaces.ViewPagerHolder
import com.ibanner.interfaces.ViewPagerHolderCreator
import com.quararen.imageloader.ImageLoader
import com.talbevia.live.R
import web.WebActivity

/** Hot page banner pages: the item's picture; a tap opens the item's page. */
class BannerHolderCreator : ViewPagerHolderCreator<BannerHolderCreator.Holder> {
    override fun createViewHolder() = Holder()

    class Holder : ViewPagerHolder<BannerItem> {
        // Set in onCreateView, which must run before onBind.
        private lateinit var image: ImageView

        override fun onCreateView(context: Context): View =
            ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP; image = this }

        override fun onBind(context: Context, position: Int, data: BannerItem) {
            ImageLoader.with(context).load(data.image).placeholder(R.drawable.default_square_middle).into(image)
            // Each bind replaces the listener, so a reused page opens its current item.
            image.setOnClickListener { WebActivity.start(context, WebTransportModel().apply { url = data.url; title = data.title }) }
        }
    }
}
