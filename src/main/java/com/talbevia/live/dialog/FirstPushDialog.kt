/*
 * Suggests one live room. On "去看看" it passes that room to the hosting activity, then closes.
 */
package com.talbevia.live.dialog

import com.galmeto.base.bean.LiveModel
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.talbevia.live.R

/** Recommends a live room (argument "liveModel"); "去看看" hands the room to the host screen. */
class FirstPushDialog : BaseDialogFragment() {
    override fun getViewLayoutId() = R.layout.dialog_common_tip

    override fun init() {
        // The argument is required: a missing "liveModel" throws here.
        val liveModel = requireArguments().getParcelable<LiveModel>("liveModel")!!
        bindTip("推荐", "${liveModel.host.username}正在直播", "去看看", "关闭", {
            (activity as? BaseDialogListener)?.onDialogPositiveClick(this, liveModel)
            dismiss()
        })
    }
}
