/*
 * Handles a confirmed gift dialog. It raises the video's gift count by one and plays the gift
 * animation on the owning fragment. It then hands the updated video to the callback.
 */
package com.quararen.moment.dynamic.page

import androidx.fragment.app.DialogFragment
import com.galmeto.base.bean.MomentVideo
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/**
 * 礼物赠送回调
 * */
class GiftSentListener(
        private val outer: MomentVideoFragment,
        private val video: MomentVideo,
        private val callback: (MomentVideo) -> Unit
) : BasePNdialogFragment.BasePNdialogListener<Any> {

    override fun onDialogPositiveClick(fragment: DialogFragment, o: Any) {
        // The cast throws if the dialog reports anything other than an OutGiftWrap.
        onGiftSent(fragment, o as OutGiftWrap)
    }

    fun onGiftSent(dialog: DialogFragment, any: OutGiftWrap) {

        video.gift_num = video.gift_num + 1
        outer.outGiftAniHelper.onNewAnima(any.bean)

        callback(video)
    }


}
