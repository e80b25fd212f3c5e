/*
 * Binds comment rows for a multitype list, filling a ViewHolder from each CommentBean with avatar,
 * name, content, like count, time and an owner tag. The holder's setData draws the row and wires a
 * like toggle, which edits the bean, updates the views and sends a like or unlike request. The
 * binder then attaches reply-tap and long-press callbacks that pass the holder's current adapter
 * position to replyListener. The caller sets type and replyListener, and every row shares them.
 */
package com.quararen.moment.dynamic.adapter

import android.graphics.Color
import android.text.SpannableStringBuilder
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
import com.galmeto.base.bean.CommentBean
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.service.moment.MomentReposity
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.emoji.EmotionHelper

import de.hdodenhof.circleimageview.CircleImageView

import me.drakeet.multitype.ItemViewBinder

class ParentCommentAdapter : ItemViewBinder<CommentBean, ParentCommentAdapter.ViewHolder>() {

    /**
     * When null, taps on reply do nothing, and long presses are still consumed.
     */
    var replyListener: OnClickReply? = null
    /**
     * Only "2" changes the content colour, to white; other values leave the layout's colour
     * unchanged.
     */
    var type = "1"

    override fun onBindViewHolder(holder: ViewHolder, item: CommentBean) {
        bindComment(holder, item)
    }

    interface OnClickReply {
        //回复监听类
        fun onReplyClick(position: Int)
        //长按监听类
        fun onReplyLongClick(position: Int)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return createViewHolder(inflater,parent)
    }

    /**
     * setData runs first because it installs an empty reply listener, which the listener below
     * must replace.
     */
    fun bindComment(holder: ViewHolder , item: CommentBean){
        if(type == "2"){
            holder.content.setTextColor(Color.parseColor("#FFFFFF"))
        }
        holder.setData(item)


        holder.replay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (replyListener != null) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it stays correct after rows move.
                    replyListener!!.onReplyClick(holder.adapterPosition)
                }
            }
        })

        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View): Boolean {
                if (replyListener != null) {
                    replyListener!!.onReplyLongClick(holder.adapterPosition)
                }
                // Returning true consumes the long press even when no listener is set.
                return true
            }
        })

    }
    fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.item_comment, parent, false)
        return ViewHolder(itemView)
    }

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var avatar: CircleImageView = itemView.findViewById(R.id.ivAvatar) // 用户头像
        var name: TextView = itemView.findViewById(R.id.tvName) // 用户名字
        var owner: TextView = itemView.findViewById(R.id.tvOwner) // 楼主标记
        var content: TextView = itemView.findViewById(R.id.tvContent) // 内容
        var likeNum: TextView = itemView.findViewById(R.id.tvLikeNum) // 点赞数
        var likeWebp: SimpleWebpView = itemView.findViewById(R.id.webp_like) // 点赞动画
        var time: TextView = itemView.findViewById(R.id.tvTime) // 时间
        var replay: TextView = itemView.findViewById(R.id.tvReplay) // 回复

        fun setData(item: CommentBean){
            ImageLoader
                    .with(itemView)
                    .load(item.avatar)
                    .placeholder(R.drawable.default_circle_small)
                    .into(avatar)


            name.text = item.nickname
            // The raw content is wrapped in a SpannableStringBuilder and passed through
            // EmotionHelper before it is shown.
            content.text = EmotionHelper.toEmotionText(itemView.context, SpannableStringBuilder(item.content))

            // The adapter replaces this listener with its reply callback after binding
            replay.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                }
            })

            // 点赞
            likeNum.isSelected = item.isIs_like
            // A count of "0" shows as blank text; for example, "12" shows as "12".
            likeNum.text = if(item.like_num.equals("0")) "" else item.like_num
            // Hidden on every bind so a recycled row does not keep a like animation from another
            // comment.
            likeWebp.visibility = View.GONE

            likeNum.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    // like_num must hold a decimal integer string because toInt is applied to it.
                    // Liking turns "4" into "5" and sends action "1"; unliking sends action "2".
                    if(!likeNum.isSelected){
                        item.like_num = (item.like_num.toInt() + 1).toString()
                        likeNum.text = item.like_num
                        likeNum.isSelected = true
                        // The request is subscribed with no callbacks, so the bean and views
                        // change before and regardless of its result. A logged-in user is required
                        // because of the !! on getUserInfo.
                        ReposityManager.getInstance().getReposity(MomentReposity::class.java)
                            .commentLike("1", "1", UserInfoManager.getUserInfo()!!.uid, item.id)
                            .subscribe()
                        item.isIs_like = true
                        likeWebp.visibility = View.VISIBLE
                        likeWebp.loadRes(R.drawable.comment_like)
                        // The animation plays automatically, and every listener method is empty.
                        likeWebp.setAutoPlay(true, object : AnimationListener {
                            override fun onAnimationStart(drawable: AnimatedDrawable2) {
                            }

                            override fun onAnimationStop(drawable: AnimatedDrawable2) {
                            }

                            override fun onAnimationReset(drawable: AnimatedDrawable2) {
                            }

                            override fun onAnimationRepeat(drawable: AnimatedDrawable2) {
                            }

                            override fun onAnimationFrame(drawable: AnimatedDrawable2, frameNumber: Int) {
                            }
                        })

                    }else{
                        likeNum.isSelected = false
                        item.isIs_like = false
                        likeWebp.visibility = View.GONE
                        // The count is decremented after the views change; for example, "1"
                        // becomes "0", which then shows as blank.
                        item.like_num = (item.like_num.toInt() - 1).toString()
                        ReposityManager.getInstance().getReposity(MomentReposity::class.java)
                            .commentLike("1", "2",  UserInfoManager.getUserInfo()!!.uid, item.id)
                            .subscribe()
                        if(item.like_num.equals("0")){
                            likeNum.text = ""
                        }else{
                            likeNum.text = item.like_num
                        }
                    }
                }
            })

            // Only an is_lord value of "1" shows the owner tag.
            if(item.is_lord.equals("1")){
                owner.visibility = View.VISIBLE
            }else{
                owner.visibility = View.GONE
            }
            time.text = item.time_desc
        }

    }
}
