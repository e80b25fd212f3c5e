/*
 * Builds the moment feed adapter and wires every row interaction to navigation, dialogs or
 * DynamicVm calls. createAdapter sets the display options, then installs an image click, a topic
 * click and one child-click handler that switches on the tapped view id. Most branches read the
 * moment from the adapter's data at the clicked position. They change that model and the sibling
 * views in the same row directly instead of rebinding the item. Likes, shares and gifts update
 * counts locally, while delete and follow go through the view model, whose LiveData the host
 * observes.
 */
package com.quararen.moment.dynamic

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.toast.ToastUtil
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.SimpleWebpView
import web.WebDialogFragment

/**
 * Builds the moment list adapter. Every click handler closes over the context, view model, layout
 * manager and fragment manager passed here, so they must outlive the adapter.
 */
fun createAdapter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    enterRoomCall: (MomentModel) -> Unit,
    viewModel: DynamicVm,
    layoutManager: LinearLayoutManager,
    childFragmentManager: FragmentManager,
    outGiftAniHelper: OutGiftAniHelper,
    mHideComment: Boolean,
    mDisPlayMode: Int
): DynamicAdapter = DynamicAdapter(lifecycleOwner) //创建adapter
    .apply adapter@{
        // Both display options are applied before any listener is installed.
        isHideComment = mHideComment
        setDisplayMode(mDisPlayMode)

        // A moment whose mine_type is "2" ignores the tap. Any other moment opens the album viewer
        // with its images and the pos the adapter reports.
        itemClickListener = { bean, pos ->
            if (bean.mine_type != "2") {
                ARouter.getInstance().build("/ImgList/albumPhotoList")
                    .withSerializable("img_lists", bean.toImgWatchAble())
                    .withInt("position", pos)
                    .let { PRouter.navigate(context, it) }
            }
        }

        // Builds a TopicBean that holds only the tapped topic's text and id, then opens its detail
        // screen.
        topicClickListener = { content, topicId ->
            TopicBean().apply {
                this.content = content
                this.id = topicId
            }.let {
                TopicDetailsActivity.start(context, it)
            }
        }

        // One handler serves every child view, and the tapped view's id picks the action.
        setOnItemChildClickListener { _, view, position ->
            val moment = this.data[position]
            when (view.id) {

                R.id.ivAvatar -> {
                    // Opens the author's home page. The uid is a string, and toInt throws if it is
                    // not numeric.
                    PRouter.navigate(
                        context,
                        ARouter.getInstance().build("/userCenter/userHome").withInt("uid", this.data[position].uid.toInt())
                    )
                }

                R.id.tvLike -> {
                    // The like state and count are flipped only on the local model and row views.
                    // For example, 7 likes becomes 8 on like and goes back to 7 on unlike.
                    moment.isIs_like = !moment.isIs_like
                    if (moment.isIs_like) {
                        moment.like_num = moment.like_num + 1
                    } else moment.like_num = moment.like_num - 1
                    // The selected state follows the model, so the like text shows liked or
                    // unliked without a rebind.
                    view.isSelected = moment.isIs_like
                    (view as TextView).text = moment.like_num.toString()
                    //设置热度

                    (view.parent as ViewGroup?)?.findViewById<TextView>(R.id.tvHotValue)?.text =
                        moment.heat_num.toString()

                    if (moment.isIs_like) {
                        // Finds the coin animation view inside the row at this position. The cast
                        // fails if the layout uses another view type for that id.
                        val likeAni = getViewByPosition(position, R.id.like_animation) as SimpleWebpView
                        // The listener below closes over position, so its checks and lookups
                        // always refer to the tapped row.
                        likeAni.run {
                            visibility = View.VISIBLE
                            loadRes(R.drawable.moments_icon_like_coin)
                            // Autoplay starts the coin at once. The start callback decides whether
                            // it may keep running, and the stop callback does the hand-off to the
                            // text.
                            setAutoPlay(true, object : AnimationListener {

                                override fun onAnimationRepeat(p0: AnimatedDrawable2?) {

                                }

                                override fun onAnimationReset(p0: AnimatedDrawable2?) {
                                }

                                // Runs the coin animation only while the row lies between the
                                // first and last visible positions. Otherwise it is stopped at
                                // once.
                                override fun onAnimationStart(p0: AnimatedDrawable2?) {
                                    //判断当前item是否在屏幕内
                                    //不可见的话就手动停止
                                    if (layoutManager.findFirstVisibleItemPosition() <=
                                        position && layoutManager.findLastVisibleItemPosition() >= position
                                    ) {
                                    } else {
                                        stop()
                                    }
                                }

                                // When the coin animation ends it is hidden and the like text is
                                // shown, floating up 30 px while it fades out.
                                override fun onAnimationStop(p0: AnimatedDrawable2?) {
                                    stop()
                                    clearAnimation()
                                    // Hiding the coin view makes room for the floating like text
                                    // in the same row.
                                    likeAni.visibility = View.GONE
                                    // Null once the row has scrolled off and is no longer bound.
                                    val animaText =
                                        getViewByPosition(position, R.id.tvLikeAnimation) as TextView?
                                    animaText?.run {
                                        // The text stays VISIBLE after the animation, and the
                                        // alpha of 0 is what hides it.
                                        visibility = View.VISIBLE
                                        //上浮的同时淡出
                                        val animaIn = ObjectAnimator.ofFloat(
                                            this,
                                            "translationY",
                                            0f,
                                            -30f
                                        )
                                        animaIn.duration = 800
                                        val animaOut = ObjectAnimator.ofFloat(
                                            this,
                                            "alpha",
                                            1f,
                                            0f
                                        )
                                        animaOut.duration = 800
                                        // Both animators ease in and out, so the rise and the fade
                                        // change pace together.
                                        animaOut.interpolator = AccelerateDecelerateInterpolator()
                                        animaIn.interpolator = AccelerateDecelerateInterpolator()
                                        //组合
                                        val anima = AnimatorSet().apply {
                                            // Both animators run together over the same 800 ms, so
                                            // the rise and fade finish at the same moment.
                                            play(animaIn).with(animaOut)
                                        }
                                        // Started without a listener, so the text is left
                                        // transparent and 30 px up when it ends.
                                        anima.start()
                                    }
                                }

                                override fun onAnimationFrame(p0: AnimatedDrawable2?, p1: Int) {

                                }


                            })
                        }
                    }
                }
                R.id.flMore -> {
                    // Deleting from the more dialog passes the moment captured at click time to
                    // the view model.
                    MyDynamicMoreDialog.newInstance(this.data[position])
                        .apply { setDeleteCallback { viewModel.delete(moment) } }
                        .show(childFragmentManager)
                }
                R.id.llLiving ->{
                    // Taps on the live badge enter the room only while the author is live.
                    if(moment.isOn_live)
                        enterRoomCall(moment)
                }
                R.id.tvComment -> {
                    DynamicCommentDialog.newInstance(this.data[position].authid, "1").apply {
                        // After the comment dialog reports back, the heat text is redrawn from the
                        // stored heat_num. This branch never changes that value.
                        setCallback { _, _ ->
                            //刷新热度
                            (view.parent as ViewGroup?)?.findViewById<TextView>(R.id.tvHotValue)?.text =
                                moment.heat_num.toString()
                        }
                    }.show(childFragmentManager)
                }

                // Opens the DEVOTE_LIST web page for this moment in a dialog on the child fragment
                // manager.
                R.id.tvHotValue -> {
                    val model = WebTransportModel()
                    // Builds a URL such as DEVOTE_LIST + "?authid=42", appending the moment authid
                    // as the only query parameter.
                    model.url = WebUrlConfig.DEVOTE_LIST + "?" + "authid=" + this.data[position].authid

                    WebDialogFragment.newInstance()
                        .apply { setTransportModel(model) }
                        .show(childFragmentManager)
                }

                R.id.tvShare -> {
                    // Only moments with status 2 can be shared. Any other status shows a toast and
                    // stops here.
                    if (moment.status != 2) {
                        ToastUtil.show(context, "未审核通过的动态不能进行分享")
                        return@setOnItemChildClickListener
                    }

                    // The share sheet reports the chosen platform through its positive click.
                    CommonShareDialog()
                        .apply {
                            setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                                    // Base handling runs first, then the platform check.
                                    super.onDialogPositiveClick(dialog, any)
                                    // Only a PlatformType result starts sharing. The share text
                                    // comes from the view model first, and the share runs inside
                                    // that callback.
                                    if (any is PlatformType) {
                                        //点击分享.请求分享链接
                                        viewModel.shareMoment(moment, LifeCircleCall(lifecycleOwner) { data ->
                                            //设置分享链接
                                            IcedShareEntity(any).apply {
                                                // The title, text and image come from the server's
                                                // MomentShare, not from the local model.
                                                setTitle(data.title)
                                                setDesc(data.desc)
                                                setImageUrl(data.avatar)
                                                // The nickname is URL-encoded as UTF-8, and authid
                                                // is appended as it is. For example, nickname "A B"
                                                // becomes anchorName=A+B.
                                                setUrl(EnvironmentConfig.HOST_WEB_URL + "/shareDynamics?singleid=" + moment.authid + "&anchorName=" + java.net.URLEncoder.encode(moment.nickname, "UTF-8"))
                                            }.let {
                                                // Casting the context to Activity means this adapter
                                                // must be created with an Activity context for
                                                // sharing to work.
                                                IcedShare.share(context as Activity, it, object : ShareListener() {
                                                    override fun onSuccess() {
                                                        super.onSuccess()
                                                        // The share count rises only when the platform
                                                        // reports success, never on cancel or failure.
                                                        moment.share_num = moment.share_num + 1
                                                        (view as TextView).text = moment.share_num.toString()
                                                        //设置热度
                                                        (view?.parent as ViewGroup?)
                                                            ?.findViewById<TextView>(R.id.tvHotValue)
                                                            ?.text = moment.heat_num.toString()
                                                    }
                                                })
                                            }
                                        })
                                    }
                                }

                                fun shareConfirm(momentShare: MomentShare) {
                                    viewModel.confirmShare(
                                        moment,
                                        momentShare.authRandStr,
                                        LifeCircleCall(lifecycleOwner) {
                                        })
                                }
                            })
                        }
                        .show(childFragmentManager)
                    //打开
                }
                R.id.tvGift -> {
                    //送礼物,如果是自己的作品就发出提示不能给自己送礼物
                    if (moment.uid == UserInfoManager.getUserId().toString()) {
                        "不能给自己赠送礼物".asToast()
                        return@setOnItemChildClickListener
                    }
                    // Resolves the out-of-room gift provider through the router and opens its
                    // dialog for this author and moment.
                    PRouter.getProvider("/giftview/outRoomGiftDialog")
                        .let { it as IOutGifProvider }.newOutGiftDialog(moment.uid, "2", moment.authid)
                        .apply {
                            // Listens for the gift dialog's result. Only a positive click changes
                            // any state.
                            setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap> {
                                // A negative click and a dismiss only run the base handling.
                                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                                    super.onDialogNegativeClick(dialog, any)
                                }

                                // Counts and heat are updated locally from the dialog's result,
                                // with no reload from the server.
                                override fun onDialogPositiveClick(dialog: DialogFragment, any: OutGiftWrap) {
                                    // The gift count rises by one per positive result, whatever
                                    // the gift.
                                    moment.gift_num = moment.gift_num + 1
                                    // heat_num is a numeric string, and null counts as "0". For
                                    // example, "10" with addHeat 5 becomes "15". A non-integer
                                    // string throws NumberFormatException.
                                    moment.heat_num = (any.result.addHeat.toInt() + (moment.heat_num ?: "0").toInt()).toString()

                                    // Finds the heat text through the row's parent, as the like
                                    // and share branches do. It is skipped when the view has no
                                    // parent.
                                    view.parent?.let { parent: ViewParent ->
                                        (parent as ViewGroup).findViewById<TextView>(R.id.tvHotValue)?.let { textView: TextView ->
                                            textView.text = moment.heat_num.toString()
                                        }
                                    }

                                    (view as TextView).text = moment.gift_num.toString()
                                    // Plays the sent gift animation through the shared helper
                                    // after the counts are updated.
                                    outGiftAniHelper.onNewAnima(any.bean)
                                }

                                override fun onDismiss(dialog: DialogFragment, any: Any) {
                                    super.onDismiss(dialog, any)
                                }
                            })
                        }
                        .show(childFragmentManager)
                    //打开

                }

                //关注
                R.id.conFocus -> {
                    // The uid string is parsed to Int, so a non-numeric uid throws here.
                    viewModel.focus(true, moment.uid.toInt(), position)
                }
                R.id.ivReturn->{
                    // Only when hosted by MomentListActivity: it returns result code 999 with the
                    // tapped view id as "id", then finishes.
                    if(MomentListActivity::class.java.isInstance(context)){
                        (context as MomentListActivity).apply {
                            setResult(999, Intent().apply {
                                putExtra("id",R.id.ivReturn)
                            })
                        }.finish()
                    }
                }
            }
        }
    }
