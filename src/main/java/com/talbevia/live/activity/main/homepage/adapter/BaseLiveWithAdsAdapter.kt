/*
 * Multi-type adapter over MultipleMoment2Bean. Type 0 rows use the layout passed in and take their
 * model's cover as transition name. Type 1 rows move an ad view into the row's banner container
 * and show a close button that removes the row. convert() hands every row to bindMoment(), which
 * subclasses can extend. The file also declares a top-level setStarLevelImg() that shows an anchor
 * tag image or an animation by level.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat

import com.talbevia.live.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.MultipleMoment2Bean
import com.galmeto.base.widget.SimpleWebpView

abstract class BaseLiveWithAdsAdapter:BaseMultiItemQuickAdapter<MultipleMoment2Bean,BaseViewHolder>{

    /**
     * Layout for type 0 rows, which onCreateDefViewHolder also reads.
     */
    var layoutRes = 0
    private var itemType = 1
    constructor(layout: Int, liveModels: List<MultipleMoment2Bean>):super(ArrayList<MultipleMoment2Bean>()){
        layoutRes = layout
        // View type 0 uses the caller's layout, and type 1 uses the ad layout;
        // onCreateDefViewHolder maps the same two values.
        addItemType(0, layoutRes)
        addItemType(1, R.layout.item_moment_ad)
    }


    override fun convert(helper: BaseViewHolder?, item: MultipleMoment2Bean) {
        bindMoment(helper!!, item)
    }

    open fun setItemType(type:Int){
        itemType = type
    }

    open fun getType():Int{
        return itemType
    }

    /**
     * Builds holders directly for types 0 and 1 and leaves any other type to the base class.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var viewHolder: BaseViewHolder?
        when (viewType) {
            // getItemView inflates the layout against parent without attaching it.
            0 -> viewHolder = BaseViewHolder(getItemView(layoutRes, parent))
            1 -> viewHolder = BaseViewHolder(getItemView(R.layout.item_moment_ad, parent))
            else -> viewHolder = super.onCreateDefViewHolder(parent, viewType)
        }
        return viewHolder
    }

    /**
     * Called for every row by convert(); an override that calls super keeps the transition names
     * and the ad handling.
     */
    protected open fun bindMoment(helper: BaseViewHolder, item:MultipleMoment2Bean){
        // Type 0 items must have a non-null momentModel, because cover is read with !!.
        if (item.type==0){
            ViewCompat.setTransitionName(helper.itemView, item.momentModel!!.cover)
        } else if (item.type==1){
            // vClose comes from the ad layout and is made visible on every bind.
            val baseImageView = helper.itemView.findViewById<ImageView>(R.id.vClose)
            baseImageView.visibility = View.VISIBLE
            // remove() takes the item out of the adapter data, and the row leaves the list.
            baseImageView.setOnClickListener {
                // adapterPosition counts a header row but remove() takes a data index, so with one
                // header the index is shifted down by 1, e.g. position 3 becomes item 2.
                if (this.headerLayoutCount == 1) {
                    remove(helper.adapterPosition - 1)
                } else {
                    remove(helper.adapterPosition)
                }
            }
            // Clears whatever an earlier bind put into this recycled row before the ad goes in.
            helper.itemView.findViewById<CardView>(R.id.bannerContainer).removeAllViews()
            // A view can have only one parent, so the ad view is detached from any earlier
            // container before it is added here. When it has no parent the cast throws, and the
            // error is ignored.
            try {
                (item.adView!!.parent as ViewGroup).removeView(item.adView)
            } catch (e: Throwable) {
            }
            helper.itemView.findViewById<CardView>(R.id.bannerContainer).addView(item.adView)
        }
    }

}

    /**
     * 设置头衔标签
     */
    fun setStarLevelImg(starLevel:Int,ivAnchorType: ImageView,lottieView: SimpleWebpView?=null){
        // Both views are hidden first so a recycled row never keeps an earlier tag.
        ivAnchorType.visibility = View.GONE
        if(lottieView!=null){
            lottieView.visibility = View.GONE
        }
        // Levels 2 to 7 each show one static tag image in ivAnchorType, level 8 plays hot_rocker
        // in lottieView, and any other level shows nothing; the image is set whether visibility
        // changes before or after it.
        when (starLevel) {
            2 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_super)
            }
            3 -> {
                ivAnchorType.setImageResource(R.drawable.autag_icon_angel)
                ivAnchorType.visibility = View.VISIBLE
            }
            4 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_charm)
            }
            5 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_new)
            }
            6 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_home)
            }
            7 -> {
                ivAnchorType.visibility = View.VISIBLE
                ivAnchorType.setImageResource(R.drawable.autag_icon_art)
            }
            // Level 8 uses the animated view only; without a lottieView nothing is shown.
            8 -> {
                lottieView?.visibility = View.VISIBLE
                lottieView?.loadRes(R.drawable.hot_rocker)
                lottieView?.setAutoPlay(true)
            }
            else -> {
                // Repeats the hiding done above, so an unknown level leaves both views hidden.
                lottieView?.visibility = View.GONE
                ivAnchorType.visibility = View.GONE
            }
        }
    }
