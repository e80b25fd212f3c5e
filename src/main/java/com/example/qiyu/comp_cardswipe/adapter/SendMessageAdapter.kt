/*
 * Binds a chat list of three row kinds: a send-time header, a left-aligned message and a
 * right-aligned message, each with its own layout registered at construction. The base multi-item
 * adapter chooses each row's layout from the bean's item type. convert then passes the row to
 * bindItem, which fills the row's views according to that same view type.
 */
package com.example.qiyu.comp_cardswipe.adapter

import android.content.Context
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.qiyu.comp_cardswipe.R
import com.example.qiyu.comp_cardswipe.bean.SendMessageBean
import com.quararen.imageloader.ImageLoader

/**
 * 聊天
 */
class SendMessageAdapter(
    data: List<SendMessageBean>?,
    conText: Context
) : BaseMultiItemQuickAdapter<SendMessageBean, BaseViewHolder>(data) {

    /**
     * Kept from the constructor argument and handed to ImageLoader.with for every message row.
     */
    var context: Context? = null
    companion object {
        const val TYPE_TOP = 0
        const val TYPE_LEFT = 1
        const val TYPE_RIGHT = 2
    }

    init {
        this.context = conText
        // These constants must match the item types the beans report, otherwise the base adapter
        // finds no layout for a row.
        addItemType(TYPE_TOP, R.layout.message_top)
        addItemType(TYPE_LEFT, R.layout.message_left)
        addItemType(TYPE_RIGHT, R.layout.message_right)
    }
    override fun convert(holder: BaseViewHolder?, item: SendMessageBean?) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder?, bean: SendMessageBean?) {
        // A null holder binds nothing; a null bean sets null text and gives the loader a null
        // image source.
        if (holder != null) {
            when (holder.itemViewType) {
                TYPE_TOP -> holder.getView<TextView>(R.id.tv_sendtime).text = bean?.sendTimt
                TYPE_LEFT -> {
                    holder.getView<TextView>(R.id.tv_leftmessage).text = bean?.content
                    // Both message rows load anchorImg into img_anchor, with the same small
                    // default drawable as placeholder and error image.
                    ImageLoader.with(context).load(bean?.anchorImg)
                        .error(R.drawable.default_circle_small)
                        .placeholder(R.drawable.default_circle_small)
                        .into(holder.getView(R.id.img_anchor))
                }
                TYPE_RIGHT -> {
                    holder.getView<TextView>(R.id.tv_rightmessage).text = bean?.content
                    ImageLoader.with(context).load(bean?.anchorImg).error(R.drawable.default_circle_small)
                        .placeholder(R.drawable.default_circle_small).into(holder.getView(R.id.img_anchor))

                }
            }
        }
    }
}
