/*
 * Wraps a SearchModel as a multi-type list item whose view type is the constructor's type,
 * unchecked.
 */
package com.galmeto.base.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class MultipleMomentBean(val type: Int, val momentModel: SearchModel?=null)
    :MultiItemEntity {
    override fun getItemType(): Int {
      return type
    }

    companion object {
       const val MOMENTMODEL = 0
       const val AD = 1
    }
}
