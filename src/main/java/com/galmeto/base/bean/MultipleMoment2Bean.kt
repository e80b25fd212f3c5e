/*
 * Wraps an ad View or a LiveModel as a multi-type list item; getItemType returns type as given,
 * unchecked against MOMENTMODEL or AD.
 */
package com.galmeto.base.bean

import android.view.View

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultipleMoment2Bean(val type: Int, val adView: View? = null, val momentModel: LiveModel?=null)
    :MultiItemEntity {
    override fun getItemType(): Int {
      return type
    }

    companion object {
       const val MOMENTMODEL = 0
       const val AD = 1
    }
}
