/*
 * Shows a bottom-anchored, cancelable dialog for sharing a video to WeChat, WeChat Moments, QQ or
 * Qzone, or for reporting it. newInstance packs the video and entry objects into the fragment
 * arguments. init unpacks them, observes the view model's share data and asks it to load that data
 * by video id. Each share button builds a share entity from whichever share data is available,
 * using the avatar as the image and the play URL as the link, and hands it to IcedShare with the
 * common shareListener. The report entry opens an item list and forwards the picked reason to the
 * view model.
 */
package com.galmeto.imglist.video

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.quararen.lib_multi_share.IcedShare
import com.quararen.lib_multi_share.IcedShareEntity
import com.quararen.lib_multi_share.PlatformType
import com.quararen.lib_multi_share.ShareListener
import com.quararen.logger.LogUtil
import com.quararen.toast.ToastUtil
import com.galmeto.base.bean.EnterVideo
import com.galmeto.base.bean.IsmallVideoPlayAble
import com.galmeto.base.bean.VideoShare
import com.galmeto.base.dialog.ItemListDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.imglist.R
import kotlinx.android.synthetic.main.dialog_video_share.*

class VideoShareDialog : BaseDialogFragment() {
    // Runs at construction, so every instance is already bottom-gravity and cancelable before it
    // is shown.
    init {
        applyGravityStyle(GravityEnum.Bottom)
        applyCancelable(true)
    }

    // Created on first access, which happens in init; ViewModelProviders.of(this) scopes it to
    // this dialog rather than the activity.
    private val videoVm by lazy {
        ViewModelProviders.of(this).get(VideoVm::class.java)
    }


    // Share data delivered by the view model; stays null until the LiveData emits, and the buttons
    // then fall back to enterVideo.share.
    private var videoShare: VideoShare? = null
    // Set only in init from the arguments, so the dialog must be built through newInstance or
    // reading this property throws.
    private lateinit var photoOrVideoBeen:IsmallVideoPlayAble
    private lateinit var enterVideo: EnterVideo

    companion object {
        /**
         * The bundle keys here must match the ones init reads back with getParcelable.
         */
        fun newInstance(photoOrVideoBeen: IsmallVideoPlayAble,enterVideo:EnterVideo): VideoShareDialog {
            val newdialog = VideoShareDialog()
            val b = Bundle()
            b.putParcelable("photoOrVideoBeen",photoOrVideoBeen)
            b.putParcelable("enterVideo",enterVideo)
            newdialog.arguments = b
            return newdialog
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.dialog_video_share
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Arguments are read first because the observer and getData below both use enterVideo and
    // photoOrVideoBeen.
    override fun init() {

        arguments?.run {

            photoOrVideoBeen= getParcelable<IsmallVideoPlayAble>("photoOrVideoBeen")!!

            enterVideo=getParcelable<EnterVideo>("enterVideo")!!
        }

        // Also writes into enterVideo.share, so the caller's EnterVideo object ends up holding the
        // fetched share data too.
        videoVm.getVideoShare().observe(this, androidx.lifecycle.Observer {
            enterVideo.share=it
            videoShare=it
        })

        // Starts the load keyed by the video id; the result arrives through the observer above.
        videoVm.getData(photoOrVideoBeen.videoId)

        shareWeiChat
            .setOnClickListener {
                // Prefers freshly fetched data over what came with enterVideo; if both are null,
                // the click does nothing.
                val share =videoShare?:(enterVideo.share)
                if (null != share) {
                    // A missing avatar becomes an empty image URL instead of null.
                    val defaultPhoto = enterVideo.avatar?:""

                    val shareEntity = IcedShareEntity(PlatformType.WEIXIN)
                    shareEntity.setTitle(share.title)
                    shareEntity.setDesc(share.desc)
                    shareEntity.setImageUrl(defaultPhoto)

                    shareEntity.setUrl(photoOrVideoBeen.playUrl.toString())
                    IcedShare.share(context as Activity,shareEntity,shareListener)
                }
            }
        // Same steps as the WeChat button, but targets Moments.
        shareMemory
            .setOnClickListener {

                val share =videoShare?:(enterVideo.share)
                if (null != share) {
                    val defaultPhoto = enterVideo.avatar?:""

                    val shareEntity = IcedShareEntity(PlatformType.WEIXIN_MONMENT)
                    shareEntity.setTitle(share.title)
                    shareEntity.setDesc(share.desc)
                    shareEntity.setImageUrl(defaultPhoto)
                    shareEntity.setUrl(photoOrVideoBeen.playUrl.toString())
                    IcedShare.share(context as Activity,shareEntity,shareListener)
                }
            }
        // Same share data as the WeChat buttons, sent to QQ.
        shareQq
            .setOnClickListener {
                val share =videoShare?:(enterVideo.share)
                if (null != share) {
                    val defaultPhoto = enterVideo.avatar?:""

                    val shareEntity = IcedShareEntity(PlatformType.QQ)
                    shareEntity.setTitle(share.title)
                    shareEntity.setUrl(photoOrVideoBeen.playUrl.toString())
                    shareEntity.setDesc(share.desc)
                    shareEntity.setImageUrl(defaultPhoto)
                    IcedShare.share(context as Activity,shareEntity,shareListener)
                }
            }

        // Same share data, sent to Qzone.
        shareQzone
            .setOnClickListener {
                val share =videoShare?:(enterVideo.share)
                if (null != share) {
                    val defaultPhoto = enterVideo.avatar?:""


                    val shareEntity = IcedShareEntity(PlatformType.QZONE)
                    shareEntity.setTitle(share.title)
                    shareEntity.setUrl(photoOrVideoBeen.playUrl.toString())
                    shareEntity.setDesc(share.desc)
                    shareEntity.setImageUrl(defaultPhoto)
                    IcedShare.share(context as Activity,shareEntity,shareListener)
                }
            }

        // Offers four fixed report reasons, shown in a child dialog of this one.
        flReport.setOnClickListener {
            val arrayList = arrayListOf<String>()
            arrayList.add("色情违规视频")
            arrayList.add("政治敏感视频")
            arrayList.add("视频诈骗垃圾信息")
            arrayList.add("不喜欢这个视频")

           val dialog= ItemListDialog.newInstance(arrayList)
            dialog.show(childFragmentManager)
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(d: DialogFragment, any: Any) {
                    // The picked item comes back as Any; only a String is passed on, together with
                    // the video object, to the view model's report call.
                    if (any is String) {
                        videoVm.report(photoOrVideoBeen,any)
                    }

                }
            })
        }
    }

    // Shared by all four share buttons. On success it shows a toast, notifies mDefaultListener
    // with a placeholder Any() and closes the dialog; an error is only logged, and a cancel leaves
    // the dialog open.
    var shareListener = object : ShareListener() {
        override fun onSuccess() {
            super.onSuccess()
            ToastUtil.show(requireActivity(),"分享成功")
            mDefaultListener?.onDialogPositiveClick(this@VideoShareDialog,Any())
            dismiss()
        }

        override fun onError(errorMsg: String) {
            super.onError(errorMsg)

            LogUtil.e("onError-->"+errorMsg)
        }

        override fun onCancel() {
            super.onCancel()


        }
    }

}
