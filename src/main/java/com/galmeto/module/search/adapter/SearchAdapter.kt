/*
 * Fills each search-result row from a SearchModel: the avatar, the nickname, and a follow label
 * that reads followed or follow depending on isFollow.
 */
package com.galmeto.module.search.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.SearchModel
import com.galmeto.module.search.R
import com.quararen.imageloader.ImageLoader

/** Search result rows: avatar, name and a follow button. */
class SearchAdapter : BaseQuickAdapter<SearchModel, BaseViewHolder>(R.layout.item_search_result, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: SearchModel) {
        ImageLoader.with(mContext).load(item.avatar).into(helper.getView<ImageView>(R.id.searchCover))
        helper.setText(R.id.tvSearchName, item.nickname)
        helper.setText(R.id.tvFollow, if (item.isFollow) R.string.str_followed else R.string.str_follow)
        // Both listeners are registered on every bind, so recycled rows keep reporting taps; the
        // adapter's child-click listener tells the label and the avatar apart by view id.
        helper.addOnClickListener(R.id.tvFollow)
        helper.addOnClickListener(R.id.searchCover)
    }
}
