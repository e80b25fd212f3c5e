/*
 * Holds one feed entry, either an ad View or a MomentModel, tagged with the type that selects its
 * row layout.
 */
package com.quararen.moment.dynamic.adapter

import android.view.View

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galmeto.base.bean.MomentModel

class MultipleAdBean constructor(val type: Int,val adView: View? = null,val moment: MomentModel? = null) : MultiItemEntity {
    override fun getItemType(): Int {
        return type
    }

    companion object {
        const val TYPE_MOMENT = 0
        const val TYPE_AD = 1
    }
}
