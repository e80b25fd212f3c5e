/*
 * Base for room lists. Subclasses call bindLiveModel() from their binding to get the shared
 * transition name and then bind their own views; the adapter's data is the mutable list passed in.
 */
package com.talbevia.live.activity.main.homepage.adapter

import androidx.core.view.ViewCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel

/** Room rows for lists of LiveModel; subclasses bind their own views on top of the shared binding. */
abstract class BaseLiveOptionAdapter(layoutResId: Int, data: MutableList<LiveModel>) :
    BaseQuickAdapter<LiveModel, BaseViewHolder>(layoutResId, data) {

    /** The row's cover names its shared-element transition, as in the moment rows. */
    open fun bindLiveModel(helper: BaseViewHolder, item: LiveModel) {
        ViewCompat.setTransitionName(helper.itemView, item.cover)
    }
}
