/*
 * Binds a mixed feed of moment rows and ad rows into one list, where each item is a MultipleAdBean
 * and its type picks the layout registered in init. Moment rows show the first picture, the avatar
 * and the nickname. Ad rows host the bean's own View inside a container and get a close button
 * that deletes that item. Data flows from the adapter's list through convert into convertItem,
 * which switches on the holder's view type.
 */
package com.quararen.moment.dynamic.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.moment.dynamic.adapter.MultipleAdBean.Companion.TYPE_AD
import com.quararen.moment.dynamic.adapter.MultipleAdBean.Companion.TYPE_MOMENT
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareRoundImageView

import de.hdodenhof.circleimageview.CircleImageView

class MomentListAdapter :BaseMultiItemQuickAdapter<MultipleAdBean, BaseViewHolder>(mutableListOf()){
    /**
     * Each type constant maps to a layout, so the base adapter inflates the right row from the
     * value getItemType returns.
     */
    init {
        addItemType(TYPE_MOMENT, R.layout.item_moment_list)
        addItemType(TYPE_AD, R.layout.item_ad)
    }

    override fun convert(holder: BaseViewHolder, item: MultipleAdBean) {
        convertItem(holder, item)
    }


    /**
     * Views are looked up fresh on each bind, and every branch resets the state it sets, because
     * holders are reused across items.
     */
    protected fun convertItem(holder: BaseViewHolder, bean: MultipleAdBean) {
        val layoutParams = holder.itemView.layoutParams
        when(holder.itemViewType){
            TYPE_MOMENT -> {
                // A moment-type bean with a null moment leaves the recycled row showing whatever
                // it bound last.
                var model = bean.moment

                if(model != null){
                    // Only the first entry of pic_path is loaded; an empty list hides the image
                    // view entirely.
                    if(model.pic_path.size == 0){
                        holder.itemView.findViewById<SquareRoundImageView>(R.id.ivMomentView).visibility = View.GONE
                    }else{
                        holder.itemView.findViewById<SquareRoundImageView>(R.id.ivMomentView).visibility = View.VISIBLE
                        ImageLoader.with(mContext).load(model.pic_path[0])
                                .placeholder(R.drawable.moments_loading_img_picture_hor)
                                .error(R.drawable.moments_loading_img_picture_hor)
                                .into(holder.itemView.findViewById<SquareRoundImageView>(R.id.ivMomentView))
                    }

                    // Only the row at adapter position 1 gets isSquareView(true). Every other row
                    // sets it back to false, so a recycled view does not keep the square shape.
                    if (holder.adapterPosition == 1){
                        holder.getView<SquareRoundImageView>(R.id.ivMomentView).isSquareView(true)
                        holder.getView<SqareFrameLayout>(R.id.sfRoot).isSquareView(true)
                        holder.getView<SqareFrameLayout>(R.id.sfRoot).isSqareView(false)
                    }else{
                        holder.getView<SquareRoundImageView>(R.id.ivMomentView).isSquareView(false)
                        holder.getView<SqareFrameLayout>(R.id.sfRoot).isSquareView(false)
                        holder.getView<SqareFrameLayout>(R.id.sfRoot).isSqareView(false)
                    }
                    ImageLoader.with(mContext)
                            .load(model.avatar)
                            .placeholder(R.drawable.default_circle_small)
                            .into(holder.itemView.findViewById<CircleImageView>(R.id.ivAvatar))
                    holder.itemView.findViewById<TextView>(R.id.tvNickName).text = model.nickname
                }
            }

            TYPE_AD -> {
                val root = holder.itemView.findViewById<FrameLayout>(R.id.adContainer)
                //解决复用view页面问题
                root.removeAllViews()
                // A View can have only one parent, so the ad view is detached from any earlier
                // container first; runCatching swallows a failure there so the bind continues.
                runCatching {
                    (bean.adView?.parent as ViewGroup?)?.removeView(bean.adView)
                }
                root.addView(bean.adView)
                holder.itemView.findViewById<ImageView>(R.id.vClose)?.let { vClose ->
                    vClose.visibility = View.VISIBLE
                    vClose.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(view: View?) {
                            // Adapter positions count header rows but remove takes a data index,
                            // so with one header the position is shifted down; for example, an ad
                            // at adapter position 3 is data index 2.
                            if (headerLayoutCount == 1) {
                                remove(holder.adapterPosition - 1)
                                notifyDataSetChanged()
                            } else {
                                remove(holder.adapterPosition)
                                notifyDataSetChanged()
                            }
                        }
                    })
                }
            }
        }
    }
}
