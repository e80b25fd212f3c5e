/*
 * Binds a list that mixes moment rows and banner-ad rows, chosen by MultipleMomentBean.type.
 * Moment rows show an avatar, a nickname and a follow button whose text and background reflect
 * isFollow. Clicks on the button and avatar are registered so the host can handle them. Ad rows
 * load a banner through one BannerAdHelper built with the given activity and lifecycle. Each ad
 * row has a close button that removes that row.
 */
package com.galmeto.module.search.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.lifecycle.Lifecycle

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.readerAds.banner.BannerAdHelper
import com.quararen.ut.ScreenUtil
import com.quararen.ut.ViewUtil
import com.galmeto.base.bean.MultipleMomentBean
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.module.search.R

import de.hdodenhof.circleimageview.CircleImageView

class SearchRecommendAdapter(
    var activity: Activity,
    var lifecycle: Lifecycle)  : BaseMultiItemQuickAdapter<MultipleMomentBean, BaseViewHolder>( ArrayList<MultipleMomentBean>()) {
    private lateinit var mBannerAdHelper: BannerAdHelper

    /**
     * Both item types are registered with their layouts here. The single banner helper created
     * below serves every ad row the adapter binds.
     */
    init {
        addItemType(MultipleMomentBean.MOMENTMODEL, R.layout.item_search_recommentd)
        addItemType(MultipleMomentBean.AD, R.layout.item_moment_ad)
        /**
         * 增加Banner广告
         */
        mBannerAdHelper= BannerAdHelper(activity,30*1000,lifecycle, EnvironmentConfig.AD_BANNER_SEARCH_BOTTOM)

    }

    override fun convert(helper: BaseViewHolder, item: MultipleMomentBean) {
        bindMomentItem(helper,item)


    }


    /**
     * Inflates the registered layout for each of the two known types. Any other view type falls
     * back to the base adapter.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            MultipleMomentBean.MOMENTMODEL -> BaseViewHolder(getItemView(R.layout.item_search_recommentd, parent))
            MultipleMomentBean.AD -> BaseViewHolder(getItemView(R.layout.item_moment_ad, parent))
            else -> super.onCreateDefViewHolder(parent, viewType)
        }
    }

    protected fun bindMomentItem(helper: BaseViewHolder, item: MultipleMomentBean) {
        // momentModel is asserted non-null for this type, so a MOMENTMODEL row without a model
        // throws while binding.
        if (item.type==MultipleMomentBean.MOMENTMODEL) {
            ImageLoader.with(mContext)
                .load(item.momentModel!!.getAvatar())
                .into(helper.itemView.findViewById<CircleImageView>(R.id.iv_avatar))
            helper.setText(R.id.tv_nickName, item.momentModel!!.getNickname())
            helper.addOnClickListener(R.id.tv_follow)
            helper.addOnClickListener(R.id.iv_avatar)
            // Both branches set the text and the background because holders are recycled. Setting
            // only one branch would leave the state from a previously bound row.
            if (item.momentModel!!.isFollow()) {
                helper.setText(R.id.tv_follow, R.string.str_followed)
                helper.setBackgroundRes(R.id.tv_follow, R.drawable.shape_search_follow_btn_bg_on)
            }else {
                helper.setText(R.id.tv_follow, R.string.str_follow)
                helper.setBackgroundRes(R.id.tv_follow, R.drawable.shape_search_gradient_bg)
            }
        }
        else if (item.type==MultipleMomentBean.AD) {
            // The banner width in dp is the screen width in dp minus 20. For example, a 360 dp
            // screen gives a 340 dp banner.
            val adWidth = ViewUtil.pxToDp(ScreenUtil.getScreenWidth()) - 20
            mBannerAdHelper.loadBannerAdToContainer(adWidth,2.0,helper.getView(R.id.bannerContainer),activity)
            //显示关闭按钮
            helper.getView<ImageView>(R.id.vClose).setVisibility(View.VISIBLE);
            //点击删除
            helper.getView<ImageView>(R.id.vClose).setOnClickListener(View.OnClickListener {
                // remove takes a data index, but getAdapterPosition counts the header row. With
                // exactly one header, the index is shifted down by one, so adapter position 4
                // removes data item 3.
                if (headerLayoutCount==1 ) {
                    remove(helper.getAdapterPosition()-1)
                }else {
                    remove(helper.getAdapterPosition())
                }
            })
        }

    }

}
