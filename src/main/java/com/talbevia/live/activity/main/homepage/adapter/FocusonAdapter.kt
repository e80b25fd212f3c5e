/*
 * Binds one followed live room per row: host name, location, accompany day, a looping red-packet
 * animation, a live or stopped status icon and the host avatar. convert forwards to bindLiveModel,
 * which runs the base class binding first and then fills this layout's own views. Each condition
 * sets its view in both branches, because recycled rows otherwise keep the state left by an
 * earlier item.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.talbevia.live.R
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.widget.SimpleWebpView

class FocusonAdapter : BaseLiveOptionAdapter(R.layout.item_focuson, ArrayList()) {

    override fun convert(helper: BaseViewHolder?, item: LiveModel?) {
        // The !! operators throw if the adapter ever passes a null holder or item.
        bindLiveModel(helper!!, item!!)
    }

    override fun bindLiveModel(helper: BaseViewHolder, item: LiveModel) {
        super.bindLiveModel(helper, item)
        helper.setText(R.id.tvName, item.host.username)
        // TextUtils.isEmpty is true for both null and "", so either case shows the fixed fallback
        // text.
        helper.itemView.findViewById<TextView>(R.id.tvAddress).text = if (TextUtils.isEmpty(item.lbs.address)) "来自火星" else item.lbs.address

        helper.setText(R.id.tvAccompanyDay,item.accompanyDay)
        // For example, 3 packets show the animation, while 0 or a negative count hides it.
        if(item.red_package_num>0){
            setRedPaperAnimation(helper.itemView.findViewById(R.id.animationRedView),true)
        } else {
            setRedPaperAnimation(helper.itemView.findViewById(R.id.animationRedView),false)
        }

        // Only the string "1" counts as live; any other value shows the stopped icon.
        if(item.online_live.equals("1")){
            with(helper.itemView.findViewById<SimpleWebpView>(R.id.ivLiveState)) {
                this.loadRes(R.drawable.focre_living)
                this.setAutoPlay(true)
            }
        }else{
            helper.setImageResource(R.id.ivLiveState, R.drawable.home_follow_icon_stop)
        }

        // A preview at a tenth of the size loads first, and the full image is resized to 150×150;
        // the default circle shows while loading and on error.
        ImageLoader.with(mContext)
                .load(item.host.avatar)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .thumbnail(0.1f)
                .resize(150, 150)
                .placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
                .into(helper.itemView.findViewById(R.id.rivAvatar))
    }


    /**
     * 开启/关闭现金红包
     */
    private fun setRedPaperAnimation(view: LottieAnimationView, isOpen: Boolean) {
        if (isOpen) {
            view.visibility = View.VISIBLE
            // Image files referenced by redpaper.json are looked up in the assets folder named
            // images.
            view.setImageAssetsFolder("images")
            view.setAnimation("redpaper.json")
            view.loop(true)
            view.playAnimation()
        } else {
            // The animation is cancelled as well as hidden, so a recycled row does not keep
            // looping it.
            view.visibility = View.GONE
            view.cancelAnimation();
        }

    }
}
