/*
 * Supplies one page of the moments banner: onCreateView inflates the page layout and keeps it in
 * view, and onBind loads the page's image URL into its ImageView, so onCreateView must run on a
 * holder before onBind.
 */
package com.quararen.moment.dynamic.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.ibanner.interfaces.ViewPagerHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R

class MomentBannerHolder : ViewPagerHolder<String> {
    lateinit var view:  View

    override fun onCreateView(context: Context): View {
        view = LayoutInflater.from(context).inflate(
            R.layout.item_moment_banner,
            null,
            false
        )
        return view
    }

    override fun onBind(context: Context, position: Int, data: String) {
        loadBanner(context, position, data)
    }


    fun loadBanner(context: Context, position: Int, data: String) {
        val bannerImage = view.findViewById<ImageView>(R.id.iv_banner_item)

        // An empty URL skips loading and leaves the image view as it is; a failed load shows the
        // same drawable as the placeholder.
        if (!TextUtils.isEmpty(data)) {
            ImageLoader.with(context)
                .load(data)
                .placeholder(R.drawable.moments_loading_img_picture_hor)
                .error(R.drawable.moments_loading_img_picture_hor)
                .into(bannerImage)

        }
    }

}
