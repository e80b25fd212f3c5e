/*
 * Binds one reply under a comment into a row of a multitype list. onCreateViewHolder inflates the
 * row. onBindViewHolder applies the adapter-wide type colour and lets ViewHolder.setData fill the
 * avatar, names, emoji text, like state, owner badge and time. It then attaches reply-click and
 * long-press callbacks that report the row's adapter position to replyListener. Likes are toggled
 * inside the holder: it updates the ReplyBean and the label first, then fires a commentLike
 * request whose response is not observed.
 */
package com.quararen.moment.dynamic.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.frame.mvvm.architecture.ReposityManager
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.galmeto.base.bean.ReplyBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.emoji.EmotionHelper

import de.hdodenhof.circleimageview.CircleImageView

import me.drakeet.multitype.ItemViewBinder

class ReplayCommentAdapter : ItemViewBinder<ReplyBean, ReplayCommentAdapter.ViewHolder>() {
   /**
    * Only the value "2" has an effect: onBindViewHolder then turns the reply text white.
    */
   var type:String = "1"
    override fun onBindViewHolder(holder: ViewHolder, item: ReplyBean) {
        if(type=="2"){
            holder.content.setTextColor(Color.parseColor("#FFFFFF"))
        }
        holder.setData(item)
        // adapterPosition is read when the tap happens, not at bind time, so a row that has moved
        // since binding reports its current position.
        holder.replay.setOnClickListener {
            replyListener?.onItemClick(holder.adapterPosition)
        }
        holder.itemView.setOnLongClickListener {
            replyListener?.onItemLongClick(holder.adapterPosition)
            // Returning true consumes the long press, so no ordinary click is delivered after it.
            true
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_comment_reply, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var avatar: CircleImageView = itemView.findViewById(R.id.ivAvatar)
        var name: TextView = itemView.findViewById(R.id.tvName)
        var owner: TextView = itemView.findViewById(R.id.tvOwner)
        var content: TextView = itemView.findViewById(R.id.tvContent)
        var likeNum: TextView = itemView.findViewById(R.id.tvLikeNum)
        var likeWebp: SimpleWebpView = itemView.findViewById(R.id.webp_like)
        var time: TextView = itemView.findViewById(R.id.tvTime)
        var replay: TextView = itemView.findViewById(R.id.tvReplay)
        var replyName: TextView = itemView.findViewById(R.id.tvReplyName)
        fun setData(bean: ReplyBean) {
            ImageLoader.with(itemView).load(bean.avatar).placeholder(R.drawable.default_circle_small)
                .into(avatar)
            name.text = bean.nickname

            // A null or empty reply_nickname hides replyName; otherwise replyName shows the
            // nickname of the user being replied to.
            if (TextUtils.isEmpty(bean.reply_nickname)) {
                replyName.visibility = View.GONE
            } else {
                name.text = bean.nickname
                replyName.visibility = View.VISIBLE
                replyName.text = bean.reply_nickname

            }
            content.text = EmotionHelper.toEmotionText(itemView.context,SpannableStringBuilder(bean.content))
            // the adapter sets the reply callback on this view after setData
            replay.setOnClickListener { }
            // The selected state of likeNum mirrors isIs_like and decides which branch the click
            // handler below takes.
            likeNum.isSelected = bean.isIs_like
            // A count of "0" shows as an empty label, while "12" shows as 12.
            likeNum.text = if (bean.like_num.equals("0")) "" else bean.like_num
            likeWebp.visibility = View.GONE

            likeNum.setOnClickListener {

                // Both branches parse like_num with toInt, so it must hold a decimal integer
                // string; for example "4" becomes "5" on like and "3" on unlike. The bean and
                // label change before the request is sent.
                if (!likeNum.isSelected) {
                    likeNum.isSelected = true
                    bean.like_num = (bean.like_num.toInt() + 1).toString()
                    likeNum.text = bean.like_num
                    // Requires a logged-in user, because getUserInfo() is asserted non-null with
                    // !!.
                    ReposityManager.getInstance().getReposity(MomentReposity::class.java)
                        .commentLike("1","1", UserInfoManager.getUserInfo()!!.uid,bean.id)
                        .subscribe()
                    bean.isIs_like = true
                    likeWebp.visibility = View.VISIBLE
                    // The like animation starts by itself once loaded, and every listener callback
                    // is empty.
                    likeWebp.loadRes(R.drawable.comment_like)
                    likeWebp.setAutoPlay(true, object : AnimationListener {
                        override fun onAnimationStart(drawable: AnimatedDrawable2?) {}
                        override fun onAnimationStop(drawable: AnimatedDrawable2?) {}
                        override fun onAnimationReset(drawable: AnimatedDrawable2?) {}
                        override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {}
                        override fun onAnimationFrame(drawable: AnimatedDrawable2?, frameNumber: Int) {}
                    })
                } else {
                    likeNum.isSelected = false
                    bean.isIs_like = false
                    likeWebp.visibility = View.GONE
                    // The count is lowered before the "0" check below, so going from "1" to "0"
                    // blanks the label, as the bind-time rule does.
                    bean.like_num = (bean.like_num.toInt() - 1).toString()
                    ReposityManager.getInstance().getReposity(MomentReposity::class.java)
                        .commentLike("1","2", UserInfoManager.getUserInfo()!!.uid,bean.id)
                        .subscribe()
                    if (bean.like_num.equals("0")) {
                        likeNum.text = ""
                    } else {
                        likeNum.text = bean.like_num
                    }
                }
            }
            // The owner badge shows only when is_lord is exactly "1".
            if (bean.is_lord.equals("1")) {
                owner.visibility = View.VISIBLE
            } else {
                owner.visibility = View.GONE
            }
            time.text = bean.time_desc
        }

    }
    /**
     * While this is null, reply taps and long presses do nothing.
     */
    var replyListener: OnClickReply?=null


    /**
     * Both methods receive the adapter position.
     */
    interface OnClickReply{
        fun onItemLongClick(position:Int)
        fun onItemClick(position:Int)
    }

}
